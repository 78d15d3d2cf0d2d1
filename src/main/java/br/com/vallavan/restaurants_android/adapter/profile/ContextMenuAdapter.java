/*
 * Shows each string of the given list as one text row in a list view. Each row is inflated once
 * and reused, with a holder stored in its tag so the text view is looked up only at inflation. The
 * first and last rows get extra vertical padding so the rows have space at both edges.
 */
package br.com.vallavan.restaurants_android.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.vallavan.restaurants_android.R;

import java.util.List;

public class ContextMenuAdapter extends BaseAdapter {

    // Declaração de variáveis
    private List<String> mList;
    private LayoutInflater mLayoutInflater;
    private int extraPadding;

    public static class ViewHolder {
        TextView tvLabel;
    }

    ContextMenuAdapter(Context context, List<String> list) {
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(context);

        // Converts 8 dp to pixels and rounds to the nearest pixel: at density 2.0, 8*2+0.5 = 16.5
        // becomes 16.
        this.extraPadding = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // Padding is set on every call, including zero for middle rows, because a recycled view
        // may still carry an edge row's padding. A one-item list gets padding at both top and
        // bottom.
        ViewHolder holder;

        // A null convertView means no row is available to reuse, so one is inflated and its holder
        // is attached through the tag.
        if(convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.context_menu, parent, false);

            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.tvLabel = convertView.findViewById(R.id.tv_context_menu);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Adição do texto
        holder.tvLabel.setText(mList.get(position));

        // Adição do padding
        ((ViewGroup) convertView).getChildAt(0).setPadding(0,
                position == 0 ||
                        position == mList.size()-1 ? extraPadding : 0,
                0,
                position == mList.size()-1 ? extraPadding : 0);

        return convertView;
    }
}
