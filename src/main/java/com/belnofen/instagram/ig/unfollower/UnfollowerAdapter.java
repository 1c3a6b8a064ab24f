/*
 * Shows users from a list it shares with its caller, loading avatars with Glide and showing
 * "@username" and the full name. Each row's unfollow control sends an unfollow request through the
 * App's Instagram object and shows a progress dialog until the reply. On status "ok" it removes
 * the user; otherwise it toasts the reply's message. Tapping elsewhere on the row hands that row's
 * user to the OnItemClickListener. The context must be an Activity, since it is cast to reach the
 * App and to make requests.
 */
package com.belnofen.instagram.ig.unfollower;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belnofen.instagram.ig.unfollower.bean.Response;
import com.belnofen.instagram.ig.unfollower.bean.User;
import com.belnofen.instagram.ig.unfollower.callback.RequestCallback;

import java.util.List;

public class UnfollowerAdapter extends RecyclerView.Adapter<UnfollowerAdapter.UnFollowerHolder>{

    /**
     * Holds the caller's own list object, so removals here change the caller's data too.
     */
    private List<User> mUsers = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;

    public UnfollowerAdapter(Context context, List<User> users, OnItemClickListener onItemClickListener){
        this.mContext = context;
        this.mUsers = users;
        this.mInflater = LayoutInflater.from(context);
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public UnFollowerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the list without attaching, so the item XML's root layout params apply.
        View view = mInflater.inflate(R.layout.item_unfollowers, parent, false);
        return new UnFollowerHolder(view);
    }

    @Override
    public void onBindViewHolder(UnFollowerHolder holder, final int position) {
        final User user = mUsers.get(position);

        holder.mTitleTextView.setText("@" + user.getUsername());
        holder.mNameTextView.setText(user.getFull_name());

        Glide.with(mContext).load(user.getProfile_pic_url()).into(holder.mImageView);

        // Replaces the listener set in the holder's onBind, since a view keeps one click listener.
        // This one uses the position and user captured at bind time.
        holder.mUnfollowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
                ((App)((Activity)mContext).getApplication()).getInstagram().unFollow((Activity) mContext, user.getPk(), new RequestCallback() {
                    @Override
                    public void onResult(Response response) {
                        // The progress dialog closes on every reply; a failed request gives none.
                        dialog.dismiss();
                        // A null reply leaves the list as it is and shows nothing.
                        if (response != null){

                            if (response.getStatus() != null && response.getStatus().equals("ok")){
                                // notifyDataSetChanged rebinds every row, so each row's captured
                                // position is set again after a removal.
                                mUsers.remove(position);
                                UnfollowerAdapter.this.notifyDataSetChanged();

                            }
                            else{
                                Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });


    }

    /**
     * Ids are the positions themselves, so a removal shifts the id of every later row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return mUsers == null ? 0 : mUsers.size();
    }

    /**
     * Shared by all rows; showDialog sets it just before each request.
     */
    ProgressDialog dialog = null;

    private void showDialog() {

        dialog = ProgressDialog.show(mContext,
                "Unfollowing","Please wait...",true,false);

    }
    /**
     * Holds the row's four views and sets their click listeners once, when the holder is created.
     */
    class UnFollowerHolder extends RecyclerView.ViewHolder{
        ImageView mImageView;
        TextView mTitleTextView;
        TextView mNameTextView;
        TextView mUnfollowTextView;
        public UnFollowerHolder(View itemView) {
            super(itemView);
            onBind(itemView);
        }

        private void onBind(View itemView){
            mImageView = (ImageView)itemView.findViewById(R.id.iv_face);
            mTitleTextView = (TextView)itemView.findViewById(R.id.tv_title);
            mNameTextView = (TextView)itemView.findViewById(R.id.tv_name);
            mUnfollowTextView = (TextView)itemView.findViewById(R.id.tv_unfollow);

            mUnfollowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the adapter position at click time; NO_POSITION means the row is not
                    // bound, so nothing is sent.
                    final int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION){

                        showDialog();

                        ((App)((Activity)mContext).getApplication()).getInstagram().unFollow((Activity) mContext, mUsers.get(position).getPk(), new RequestCallback() {
                            @Override
                            public void onResult(Response response) {
                                dialog.dismiss();
                                if (response != null){

                                    if (response.getStatus() != null && response.getStatus().equals("ok")){
                                        mUsers.remove(position);
                                        UnfollowerAdapter.this.notifyDataSetChanged();

                                    }
                                    else{
                                        Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }

                }
            });

            // A row tap hands the current user to the listener, which may be null, hence the
            // check.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null){

                        mOnItemClickListener.onItemClick(view, mUsers.get(position));

                    }
                }
            });

        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, User user);

    }
}
