/*
 * Runs the invite screen: it shows the inviter's count, balance and code, and sets up sharing and
 * copying of the invite. onActivityCreated fills the static title and rules, adds the long-press
 * copy on the code and creates the share helper. initData fetches the invite config and parses it
 * into invitaionDataModel, then onRefreshView fills the views and primes the share helper with the
 * QR image address and share text. The click handler reads that same model and urlicon, and each
 * action that needs the model does nothing until a fetch has succeeded.
 */
package com.galvono.taskbear.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.base.BaseActivity;
import com.galvono.taskbear.base.BaseFragement;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.message.UserMessage;
import com.galvono.taskbear.model.InvitaionDataModel;
import com.galvono.taskbear.ui.InvitaionRecordActivity;
import com.galvono.taskbear.utils.GsonUtil;
import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.StringUtils;
import com.galvono.taskbear.utils.SystemShareUtils;

public class InvitationFragment extends BaseFragement {

    @ViewInject(R.id.back)
    private FrameLayout back;

    @ViewInject(R.id.invitation_code)
    private TextView invitation_code;
    @ViewInject(R.id.invitation_number)
    private TextView invitation_number;
    @ViewInject(R.id.invitation_balance)
    private TextView invitation_balance;
    @ViewInject(R.id.invitation_rules)
    private TextView invitation_rules;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.title_right)
    private TextView title_right;

    /**
     * Stays null until onActivityCreated, so onRefreshView and the share clicks rely on that
     * callback having run first.
     */
    private SystemShareUtils systemShareUtils = null;
    /**
     * QR image address from the last parsed model, kept so the image-share click can cut its file
     * name out.
     */
    private String urlicon;
    /**
     * Null until a fetch parses, so every handler that reads it checks for null first.
     */
    private InvitaionDataModel invitaionDataModel;

    public static InvitationFragment newInstance() {
        return new InvitationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the root element are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_invitation_page, null);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        systemShareUtils = new SystemShareUtils();
    }


    @Override
    protected void initData() {
        // The failure callback is empty, so on error the model stays null and the views keep their
        // layout defaults.
        NetMessage.getInviteConfig(new HttpCallback() {
            @Override
            public void succeed(String jsonDatas) {
                MyLogger.d("邀请数据" + jsonDatas);
                invitaionDataModel = GsonUtil.getInstance().GsonToBean(jsonDatas, InvitaionDataModel.class);
                onRefreshView();
            }

            @Override
            public void failed(int errCode) {

            }
        });
    }

    @Override
    protected void onRefreshView() {
        if (invitaionDataModel != null) {
            invitation_number.setText(invitaionDataModel.getInvitetolal());
            invitation_balance.setText(invitaionDataModel.getInvitemoney());
            invitation_code.setText(invitaionDataModel.getId());
            // The code only appears once data arrives, sliding in from the top.
            invitation_code.setVisibility(View.VISIBLE);
            invitation_code.setAnimation(codeaanimation());
            urlicon = invitaionDataModel.getQrcode();
            String content = invitaionDataModel.getContent();
            // The cast requires the host activity to be a BaseActivity.
            systemShareUtils.shareinit((BaseActivity) getActivity(), urlicon, content);
        }
    }

    private Animation codeaanimation() {
        return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
    }

    private void initView() {
        back.setVisibility(View.GONE);
        title.setText("邀请赚钱");
        title_right.setText("邀请记录");
        // Rules come from the config cached in UserMessage rather than from the invite fetch, so
        // they show before the fetch returns.
        invitation_rules.setText(UserMessage.getInstance().getconfidata().getInviterule());
        invitation_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (invitaionDataModel != null)
                    StringUtils.copy(invitaionDataModel.getId(), getActivity());
                // Returning true consumes the long press, so the registered click does not also
                // fire.
                return true;
            }
        });
    }

    //菜单按钮事件；
    @OnClick({R.id.title_right, R.id.invitation_weixin, R.id.invitation_code, R.id.invitation_code_image, R.id.invitation_qq, R.id.invitation_copy})
    private void setClick(View view) {
        // invitation_code is registered but has no case, so a short tap on it matches nothing
        // here.
        switch (view.getId()) {
            case R.id.title_right:
                if (invitaionDataModel != null) {
                    String invitetolal = invitaionDataModel.getInvitetolal();
                    Intent ivitIntent = new Intent(getActivity(), InvitaionRecordActivity.class);
                    // Hands the total on to the record screen under the key "invitetolal".
                    ivitIntent.putExtra("invitetolal", invitetolal);
                    startActivity(ivitIntent);
                }
                break;
            case R.id.invitation_weixin:
                // Passes no image name, unlike the image-share case.
                systemShareUtils.doshare(null, SystemShareUtils.WeChatPkg, SystemShareUtils.WeChatFriend);
                break;
            case R.id.invitation_qq:
                systemShareUtils.doshare(null, SystemShareUtils.QQPkg, SystemShareUtils.QQFriend);
                break;
            case R.id.invitation_code_image:
                if (invitaionDataModel != null) {
                    // Keeps the text after the last slash, e.g. "a/b/qr.png" gives "qr.png"; with
                    // no slash, lastIndexOf returns -1 and the whole string is kept.
                    String imageName = urlicon.substring(urlicon.lastIndexOf("/") + 1, urlicon.length());
                    systemShareUtils.doshare(imageName, SystemShareUtils.WeChatPkg, SystemShareUtils.WeChatFriendCircle);
                }
                break;
            case R.id.invitation_copy:
                if (invitaionDataModel != null) {
                    // Copies the share text, not the invite code.
                    StringUtils.copy(invitaionDataModel.getContent(), getActivity());
                }
                break;
        }
    }
}
