/*
 * Shows received red-packet records in a RecyclerView, one row per entry of the list passed in.
 * The constructor keeps the caller's list itself, so getItemCount and onBindViewHolder read it
 * live. onCreateViewHolder inflates item_red_receive, and the holder looks up its child views
 * once. Each bind then fills the avatar, nickname, formatted time and an amount converted from
 * hundredths.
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
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.model.RedPacketUserTmpModle;
import com.galvono.taskbear.utils.ThreeThimagLoading;
import com.galvono.taskbear.utils.TimeTools;
import com.galvono.taskbear.weight.CircleImageView;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 接受红包数据装配
 */
public class RedReceiveAdapter extends RecyclerView.Adapter<RedReceiveAdapter.RedReceiveViewHolder> {
    private Context context;
    private List<RedPacketUserTmpModle.JusertmpBean> list;


    public RedReceiveAdapter(TaskBearBaseActivity tContext, List<RedPacketUserTmpModle.JusertmpBean> hashlist) {
        context = new SoftReference<TaskBearBaseActivity>(tContext).get();
        // The list is kept by reference, not copied, so the caller must call the adapter's notify
        // methods after changing it; a null list makes getItemCount throw.
        list = hashlist;
    }

    @Override
    public RedReceiveViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_red_receive, viewGroup, false);
        RedReceiveViewHolder receiveViewHolder = new RedReceiveViewHolder(view);
        return receiveViewHolder;
    }

    @Override
    public void onBindViewHolder(RedReceiveViewHolder redReceiveViewHolder, int position) {
        // position comes from RecyclerView and stays below getItemCount, which is the size of this
        // same list.
        RedPacketUserTmpModle.JusertmpBean tmpModle = list.get(position);
        // The avatar loads from the head image URL, with options built from the default_head
        // resource.
        ThreeThimagLoading.display(tmpModle.getHeadimg(), redReceiveViewHolder.getIcon(),
                ThreeThimagLoading.getOptions(R.mipmap.default_head));
        redReceiveViewHolder.getName().setText(tmpModle.getNickname());
        redReceiveViewHolder.getTime().setText(TimeTools.getTimeToString(tmpModle.getTime()));
        // The stored amount is treated as hundredths, so dividing by 100 gives the unit value:
        // 1234 becomes 12.34 and 5 becomes 0.05.
        double price = (double) tmpModle.getMonney() / 100f;
        // #0.00 keeps at least one integer digit and exactly two decimals, so 0.05 shows as +0.05
        // and 12.5 as +12.50.
        redReceiveViewHolder.getMoney().setText(String.format("+%s", new DecimalFormat("#0.00").format(price)));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's child views; the constructor finds each one by id once, so binding a
     * recycled row does no lookups.
     */
    class RedReceiveViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_receive_icon)
        private CircleImageView icon; //头像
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
         * findViewById's generic return type lets each result go straight into the typed setters;
         * a layout missing one of these ids leaves that field null, and binding then throws on it.
         */
        public RedReceiveViewHolder(View itemView) {
            super(itemView);
            setIcon(itemView.findViewById(R.id.item_receive_icon));
            setName(itemView.findViewById(R.id.item_receive_name));
            setTime(itemView.findViewById(R.id.item_receive_time));
            setMoney(itemView.findViewById(R.id.item_receive_money));
            setLinearView(itemView.findViewById(R.id.item_linear_view));
        }

        public CircleImageView getIcon() {
            return icon;
        }

        public void setIcon(CircleImageView icon) {
            this.icon = icon;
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
