/*
 * Lists wallet records in a RecyclerView, each row showing the record's name, its time converted
 * by TimeTools, and the reward followed by 元. The caller's list is kept as is and read on every
 * count and bind. The holder resolves its child views once, when a row is inflated from
 * item_wallet_receive.
 */
package com.galvono.taskbear.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.R;
import com.galvono.taskbear.model.WalletModel;
import com.galvono.taskbear.ui.TBHomeActivity;
import com.galvono.taskbear.utils.TimeTools;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 钱包记录数据装配
 */
public class WalletReceiveAdapter extends RecyclerView.Adapter<WalletReceiveAdapter.RedReceiveViewHolder> {
    private Context context;
    private List<WalletModel.JrecordBean> list;


    public WalletReceiveAdapter(TBHomeActivity tContext, List<WalletModel.JrecordBean> hashlist) {
        context = new SoftReference<TBHomeActivity>(tContext).get();
        // The list is not copied: changes to the caller's list show only after the caller notifies
        // the adapter, and a null list fails in getItemCount.
        list = hashlist;
    }

    @Override
    public RedReceiveViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_receive, viewGroup, false);
        RedReceiveViewHolder receiveViewHolder = new RedReceiveViewHolder(view);
        return receiveViewHolder;
    }

    @Override
    public void onBindViewHolder(RedReceiveViewHolder redReceiveViewHolder, int position) {
        WalletModel.JrecordBean tmpModle = list.get(position);
        redReceiveViewHolder.getName().setText(tmpModle.getName());
        redReceiveViewHolder.getTime().setText(TimeTools.getTimeToString(tmpModle.getTime()));
        // The reward is printed through %s as it comes, with no scaling or rounding, so a reward
        // of 1.5 shows as 1.5元; this differs from RedReceiveAdapter, which divides by 100.
        redReceiveViewHolder.getMoney().setText(String.format("%s元", tmpModle.getReward()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Reuses the RedReceiveViewHolder name but is its own nested class, without the icon field of
     * the red-packet row.
     */
    class RedReceiveViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_receive_name)
        private TextView name;    //名字
        @ViewInject(R.id.item_receive_time)
        private TextView time;     //时间
        @ViewInject(R.id.item_receive_money)
        private TextView money;
        @ViewInject(R.id.item_linear_view)
        private View linearView;

        public View getLinearView() {
            return linearView;
        }

        public void setLinearView(View linearView) {
            this.linearView = linearView;
        }

        /**
         * Looks up each child once; a layout lacking one of these ids leaves that field null, and
         * binding the row then fails.
         */
        public RedReceiveViewHolder(View itemView) {
            super(itemView);
            setName(itemView.findViewById(R.id.item_receive_name));
            setTime(itemView.findViewById(R.id.item_receive_time));
            setMoney(itemView.findViewById(R.id.item_receive_money));
            setLinearView(itemView.findViewById(R.id.item_linear_view));
        }


        public TextView getName() {
            return name;
        }

        public void setName(TextView name) {
            this.name = name;
        }

        public TextView getTime() {
            return time;
        }

        public void setTime(TextView time) {
            this.time = time;
        }

        public TextView getMoney() {
            return money;
        }

        public void setMoney(TextView money) {
            this.money = money;
        }
    }
}
