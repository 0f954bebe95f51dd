/*
 * Computes obligatory charity as 2.5 percent of an amount typed into a text field and shows it as
 * currency in the default locale. onCreateView wires the field so that every text change and
 * editor action calls calculateZakat, which shows the prompt again on empty or unparsable input. A
 * main-menu button toggles the navigation drawer held in static fields of ControllerActivity, and
 * onPause hides the soft keyboard through that activity.
 */
package ws.submission.Calculator;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import ws.submission.ControllerActivity;
import ws.submission.R;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link ZakatFragment#newInstance} factory method to create an instance of
 * this fragment.
 * 
 */
public class ZakatFragment extends Fragment {
	// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String currencySymbol;
	private String mParam1;
	private String mParam2;
	private Button buttonMainMenu;
	private TextView textViewMoney;
	private TextView textViewZakat;
	private GradientDrawable shape;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment ZakatFragment.
	 */
	public static ZakatFragment newInstance(String param1, String param2) {
		// Stores both strings in the arguments bundle so they survive when the framework recreates
		// the fragment; onCreate copies them back into fields.
		ZakatFragment fragment = new ZakatFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public ZakatFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_zakat, container,
				false);
		
		currencySymbol = Currency.getInstance(Locale.getDefault()).getSymbol(Locale.getDefault());
		buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
		buttonMainMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the drawer if its list is showing and opens it otherwise.
				if (ControllerActivity.mDrawerList.isShown()) {
					ControllerActivity.mDrawerLayout
							.closeDrawer(ControllerActivity.mDrawerList);
				} else {
					ControllerActivity.mDrawerLayout
							.openDrawer(ControllerActivity.mDrawerList);
				}
			}
		});

		textViewMoney = (TextView) rootView.findViewById(R.id.textViewMoney);
		shape = new GradientDrawable();
		shape.setCornerRadius(20);
		shape.setColor(Color.WHITE);
		textViewMoney.setBackground(shape);
		// Labels the keyboard action key; pressing it also runs the calculation, and returning
		// false lets the default editor action handling go on.
		textViewMoney.setImeActionLabel("Calculate Zakat", KeyEvent.KEYCODE_ENTER);
		textViewMoney.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				calculateZakat();
				return false;
			}});

		textViewMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Recomputing on each keystroke keeps the result in step with the field, so no
				// separate calculate button is needed.
				calculateZakat();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		textViewZakat = (TextView) rootView.findViewById(R.id.textViewZakat);
		resetText();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Hides the soft keyboard on leaving; the cast requires the host activity to be a
	 * ControllerActivity, otherwise pausing throws ClassCastException.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((ControllerActivity) getActivity()).hideSoftKeyBoard();
	}

	/**
	 * Restores the prompt in black text; it runs at startup and whenever the field is empty or
	 * cannot be parsed.
	 */
	private void resetText() {
		textViewZakat
				.setText("Please enter the amount to calculate Obligatory Zakat(Obligatory Charity) on: ");
		textViewZakat.setTextColor(Color.BLACK);
	}

	private void calculateZakat() {
		String incomeString = textViewMoney.getText().toString();
		if (incomeString.length() == 0) {
			resetText();
		} else {
			Double income;
			try {
				income = Double.parseDouble(incomeString);
			} catch (NumberFormatException e) {
				// incomplete input such as "." or "-"
				resetText();
				return;
			}
			// With input 418.24 this gives 10.456, which formatDouble rounds to 10.46 before it is
			// shown; a negative amount parses and yields a negative result.
			Double zakat = income * 0.025;
			zakat = Util.formatDouble(zakat);
			// The currency instance follows the device's default locale, so in a US locale 10.46
			// shows as "$10.46".
			NumberFormat format = NumberFormat.getCurrencyInstance();
			textViewZakat.setText("Zakat(Obligatory Charity) due is " + format.format(zakat));
		}
	}

	public static class Util {
		/**
		 * Rounds to two decimals by rounding the value times 100 to a long and dividing back, so
		 * 3.14159 becomes 314.159, then 314, then 3.14.
		 */
		public static Double formatDouble(Double valueToFormat) {
			// first round value
			long rounded = Math.round(valueToFormat * 100);
			// return after dividing by 100
			return rounded / 100d;
		}
	}
}
