/*
 * Shows a list of plain strings as RecyclerView rows, one text line per string in list order,
 * using the profile row layout.
 */
package br.com.vallavan.restaurants_android.adapter.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.vallavan.restaurants_android.R;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
    /**
     * Kept by reference, and read for both the row count and each row's text.
     */
    private List<String> profileItemList;

    public ProfileAdapter(List<String> profileItemList) {
        this.profileItemList = profileItemList;
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Objeto para setar o layout da view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The row is inflated against the parent for layout params, but RecyclerView attaches it
        // itself.
        View itemView = inflater.inflate(R.layout.rv_item_layout_profile, parent, false);

        ProfileViewHolder profileViewHolder = new ProfileViewHolder(itemView);

        return profileViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
        // Campo do perfil do usuário
        String profileItem = profileItemList.get(position);

        // The string is shown exactly as stored, with no formatting.
        holder.tvLineText.setText(profileItem);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return profileItemList.size();
    }

    /**
     * Holds the row's views, found once when the row is inflated, so binding only sets the text.
     */
    static class ProfileViewHolder extends RecyclerView.ViewHolder {
        TextView tvLineText;
        LinearLayout llProfile;

        ProfileViewHolder(@NonNull View itemView) {
            super(itemView);
            llProfile = itemView.findViewById(R.id.ll_profile);
            tvLineText = itemView.findViewById(R.id.tv_line_text);
        }
    }
}
