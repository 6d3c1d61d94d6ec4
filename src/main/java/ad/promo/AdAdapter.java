/*
 * Lists ads in a RecyclerView, one row per Ad in the list given to the constructor. Each row uses
 * the item_category layout. Binding fills in the ad's name, loads its icon with Glide and sets a
 * click that opens the Play Store details page for the ad's id. The list is read on every bind and
 * count, so changes to it appear only after the adapter is notified.
 */
package ad.promo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priverex.story.maker.pro.R;
import com.priverex.story.maker.pro.network.pojo.commonconfig.Ad;

import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

/** One row an ad: its icon and name; a click opens the app's store page. */
public final class AdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Ad> ads;

    public AdAdapter(Context context, List<Ad> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass, so onBindViewHolder looks up the name and
        // image views again on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Ad ad = ads.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tvName)).setText(ad.getName());
        // An icon given as a path is served by the app's own server.
        String icon = String.valueOf(ad.getIcon());
        // An icon containing "://" is loaded as given. Any other value, e.g. "img/a.png", gets
        // CipherClient.getDomainV() put in front of it. String.valueOf turns a null icon into the
        // text "null", which takes the prefixed branch.
        Glide.with(context).load(icon.contains("://") ? icon : CipherClient.getDomainV() + icon)
                .into((ImageView) view.findViewById(R.id.ivImage));
        // The lambda captures this row's ad, so a recycled row gets a new listener on each bind.
        view.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + ad.getId()))));
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }
}
