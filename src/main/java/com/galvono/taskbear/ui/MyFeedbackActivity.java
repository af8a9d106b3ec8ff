/*
 * Collects feedback text of at most 144 characters and submits it. A TextWatcher keeps a
 * "count/144" counter up to date and cuts longer input back to 144 characters, keeping the cursor
 * where it can. The submit button trims the text, rejects it when empty, and sends it through
 * NetMessage.insertFeedbackRecord, closing the screen once the request succeeds.
 */
package com.galvono.taskbear.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;
import com.galvono.taskbear.R;
import com.galvono.taskbear.application.TaskBearBaseActivity;
import com.galvono.taskbear.http.netrequest.NetMessage;
import com.galvono.taskbear.http.nohttp.HttpCallback;
import com.galvono.taskbear.utils.AppUtils;
import com.galvono.taskbear.utils.ShowToast;
import com.galvono.taskbear.utils.TextUtils;

@ContentView(R.layout.activity_feedback)
public class MyFeedbackActivity extends TaskBearBaseActivity {

    @ViewInject(R.id.feedback_content)
    private EditText feedback_content;

    @ViewInject(R.id.title)
    private TextView title;
    /**
     * Character limit shared by the counter, the full-input toast and the truncation in
     * afterTextChanged.
     */
    private int textLong = 144;
    @ViewInject(R.id.record)
    private TextView record;
    @ViewInject(R.id.title_right)
    private TextView title_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void setdata(String data) {
        // The caller has already trimmed the text, so whitespace-only input also stops here with a
        // toast and no request is sent.
        if (TextUtils.isEmpty(data)) {
            ShowToast.show("请填写意见");
            return;
        }
        NetMessage.insertFeedbackRecord(data, new HttpCallback() {

            @Override
            public void succeed(String jsonDatas) {
                ShowToast.show("意见提交成功");
                finish();
            }

            // On failure nothing happens, so the screen stays open and the typed text is kept.
            @Override
            public void failed(int errCode) {

            }

        });
    }

    private void initView() {
        title.setText("意见建议");
        feedback_content.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.back,
            R.id.feedback_button})
    private void setClick(View view) {
        if (AppUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.feedback_button:
                setdata(feedback_content.getText().toString().trim());

                break;
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 监听词语输入情况
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the length from the field itself, not from s; 20 characters shows "20/144".
            record.setText(feedback_content.getText().length() + "/"
                    + textLong);
            // Fires at exactly 144 as well, so the user is warned on reaching the limit before
            // anything is cut.
            if (feedback_content.getText().length() >= textLong) {
                ShowToast.show("你的输入字数已满！");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = feedback_content.getText();
            int len = editable.length();
            // The setText below runs this watcher again. On that pass the text is exactly 144
            // long, so this branch is skipped and the recursion stops.
            if (len > textLong) {
                // The cursor end is read before setText replaces the content. Pasting into a
                // 140-character text to make 150 with the cursor at 150 cuts the text to 144 and
                // moves the cursor to 144. A cursor at 10 stays at 10. Characters beyond 144 are
                // always dropped from the end, wherever they were typed.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, textLong);
                feedback_content.setText(newStr);
                editable = feedback_content.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }
    };
}
