package ws.submission.Quran.Appendix;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.submission.Quran.DatabaseObjects.Appendix;
import ws.submission.R;

/**
 * Shows one row per Appendix with its title. The row layout passed in must contain a TextView with
 * id appendix_name.
 */
public class AppendicesAdapter extends ArrayAdapter {

    Context mContext;
    int resourceID;
    ArrayList<Appendix> mData = null;

    public AppendicesAdapter(Context context, int textViewResourceID, ArrayList<Appendix> data) {

        super(context, textViewResourceID, data);

        mContext = context;

        resourceID = textViewResourceID;

        mData = data;
    }

    @Override
    public int getPosition(Object item) {

        return super.getPosition(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        PlaceHolder holder = null;

        // A recycled row already carries its holder in its tag, so inflating and looking up the
        // view only happen for new rows.
        if (row == null) {

            // Get a reference to our LayoutInflater.

            LayoutInflater inflater = LayoutInflater.from(mContext);

            // Inflate the view from the row layout resource.
            row = inflater.inflate(resourceID, parent, false);

            // Now we create a holder for our views
            holder = new PlaceHolder();

            row.setTag(holder);

            // Now we initialize views of each holder.

            holder.appendixName = (TextView) row.findViewById(R.id.appendix_name);
        }

        else {
            holder = (PlaceHolder) row.getTag();
        }

        // Get a reference to the current item.

        Appendix appendix = mData.get(position);

        // position indexes mData directly, which is the same list given to the superclass.
        holder.appendixName.setText(appendix.title);

        // The colour is set on every bind, so a recycled row always shows black text.
        holder.appendixName.setTextColor(Color.BLACK);

        return row;
    }

    // Now we create a class to hold the views of each row.

    private static class PlaceHolder {

        TextView appendixName;
    }
}
