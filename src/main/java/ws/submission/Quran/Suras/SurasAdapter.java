/*
 * Binds a list of Sura records to list rows. Each row shows the sura number, English and Arabic
 * names, verse count and revelation order, with the Arabic name drawn in a font loaded from the
 * app assets. getView reuses a recycled row when the list supplies one, looking up its TextViews
 * only once and caching them in a PlaceHolder stored as the row's tag.
 */
package ws.submission.Quran.Suras;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.submission.Quran.DatabaseObjects.Sura;
import ws.submission.R;

public class SurasAdapter extends ArrayAdapter  {

    /**
     * This is the same list that is passed to the superclass, so getView indexes the same items
     * the adapter counts.
     */
    ArrayList<Sura> mData = null;
    Context mContext;
    int resourceID;

	public SurasAdapter(Context context, int resource, ArrayList<Sura> data) {

		super(context, resource, data);
		this.mContext = context;
		this.resourceID = resource;
		this.mData = data;
    }

    @Override
    public int getPosition(Object item) {
        return super.getPosition(item);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// The holder comes from one of two paths. A new row gets its views looked up and tagged,
    	// while a recycled row hands back the tag set when it was first inflated. This relies on
    	// resourceID being the same layout for every row.
    	PlaceHolder holder = null;
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            row = inflater.inflate(resourceID, parent, false);

            holder = new PlaceHolder();
            row.setTag(holder);

            holder.no_of_verses = (TextView) row.findViewById(R.id.no_of_verses);
            holder.order_of_revelation = (TextView) row.findViewById(R.id.order_of_revelation);
            holder.sura_ar = (TextView) row.findViewById(R.id.sura_name_ar);
            holder.sura_en = (TextView) row.findViewById(R.id.sura_name_en);
            holder.sura_no = (TextView) row.findViewById(R.id.sura_no);
        }
        else {
            holder = (PlaceHolder) row.getTag();
        }

        Sura sura = this.mData.get(position);

    	// Every field is set on each call, because a recycled row still shows the previous sura's
    	// text.
    	holder.no_of_verses.setText(sura.no_of_verses + " verses");
    	holder.order_of_revelation.setText(String.valueOf(sura.order_of_revelation));
    	holder.sura_ar.setText(sura.sura_ar);
    	holder.sura_en.setText(sura.sura_en);
    	holder.sura_no.setText(String.valueOf(sura.sura_no));

		// The asset font and the 30 text size are reapplied on every bind, not only when the row
		// is inflated.
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UthmanTN1 Ver10.otf");
		holder.sura_ar.setTypeface(tf);
		holder.sura_ar.setTextSize(30);

        return row;
    }

    private static class PlaceHolder {
        TextView order_of_revelation;
        TextView no_of_verses;
        TextView sura_ar;
        TextView sura_en;
        TextView sura_no;
    }

}
