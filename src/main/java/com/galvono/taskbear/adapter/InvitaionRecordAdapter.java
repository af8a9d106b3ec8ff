/*
 * Lists invitation records, one row per invited user with avatar, nickname, formatted time and
 * money. Unlike the adapters here that replace their data, setdata only appends a batch and
 * reports the inserted range, so each call adds rows and none are ever removed. The view holder
 * finds its views with findViewById in its constructor, and onBindViewHolder reads them through
 * getters.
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
import com.galvono.taskbear.model.InvitaionRecordModle;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.ThreeThimagLoading;
import com.galvono.taskbear.utils.TimeTools;
import com.galvono.taskbear.weight.CircleImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class InvitaionRecordAdapter extends RecyclerView.Adapter<InvitaionRecordAdapter.RedReceiveViewHolder> {
    private Context context;
    private List<InvitaionRecordModle> listdata = new ArrayList<>();

    public InvitaionRecordAdapter(TaskBearBaseActivity taskBearBaseActivity) {
        // Only the referent of the SoftReference is stored, so context holds the activity through
        // a plain reference and the SoftReference object itself is discarded at once.
        context = new SoftReference<TaskBearBaseActivity>(taskBearBaseActivity).get();
    }

    /**
     * Appends after the current rows. With 10 rows shown and 5 new ones, start is 10, and rows 10
     * to 14 are reported as inserted and then as changed. A null list throws at the log call
     * before anything is added.
     */
    public void setdata(List<InvitaionRecordModle> list) {
        MyLogger.d("界面数据:" + list.size());
        int start = listdata.size();
        listdata.addAll(list);
        notifyItemRangeInserted(start, list.size());
        notifyItemRangeChanged(start, list.size());
    }


    @Override
    public RedReceiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_red_receive, parent, false);
        RedReceiveViewHolder receiveViewHolder = new RedReceiveViewHolder(view);
        return receiveViewHolder;
    }

    @Override
    public void onBindViewHolder(RedReceiveViewHolder holder, int position) {

        InvitaionRecordModle tmpModle = listdata.get(position);

        ThreeThimagLoading.display(tmpModle.getHeadimg(), holder.getIcon(), ThreeThimagLoading.getOptions(R.mipmap.default_image_banner));
        holder.getName().setText(tmpModle.getNickname());
        // The stored time goes through Long.valueOf before formatting, so it must be numeric.
        holder.getTime().setText(TimeTools.getTimeToString(Long.valueOf(tmpModle.getTime())));
        holder.getMoney().setText(tmpModle.getMoney());
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    class RedReceiveViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_receive_icon)
        private CircleImageView icon;
        @ViewInject(R.id.item_receive_name)
        private TextView name;
        @ViewInject(R.id.item_receive_time)
        private TextView time;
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
         * Each view is found once per holder and stored through its setter.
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
