/*
 * Builds a status-bar-height overlay with a start/stop record button and a button that opens the
 * saved data file list. It keeps its own recording flag, flipped by the start button, and tells
 * the RecordCallback about each change. The statement button is refused while recording. dismiss
 * removes the overlay and drops the callback reference.
 */
package com.taobao.prettyfish.pref.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.prettyfish.core.fab.FloatWndManager;
import com.taobao.prettyfish.pref.localdata.DataFileListActivity;
import com.taobao.prettyfish.utils.ScreenUtil;
import com.taobao.prettyfish.utils.WindowMgrUtil;
import com.taobao.prettyfish_base.R;

public class RecordControlView implements View.OnClickListener {

    private RecordCallback listener;

    private View root;

    private View container;

    private TextView startButton;

    private TextView statementButton;

    private Context context;

    private boolean recording = false;

    public RecordControlView(Context context, RecordCallback listener) {
        this.context = context;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        recording = false;

        root = LayoutInflater.from(context).inflate(R.layout.prettyfish_recordview, null);
        // The root spans the full width at the status bar's height, so it overlays that strip.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(context));
        root.setLayoutParams(lp);

        container = root.findViewById(R.id.ll_bg);

        startButton = (TextView) root.findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);

        statementButton = (TextView) root.findViewById(R.id.tv_statement);
        statementButton.setOnClickListener(this);
    }

    /**
     * A red background with a stop label and a faded statement button marks recording; white with
     * full opacity marks idle.
     */
    private void updateButtons(boolean recording) {
        if (recording) {
            startButton.setText(R.string.prettyfish_stoprecord);
            container.setBackgroundColor(Color.RED);
            statementButton.setAlpha(0.3f);
        } else {
            startButton.setText(R.string.prettyfish_startrecord);
            container.setBackgroundColor(Color.WHITE);
            statementButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_start == id) {
            // Stop notifies the callback before clearing the flag, and start sets the flag before
            // notifying, so the flag reads true inside both callbacks.
            if (recording) {
                if (null != listener) {
                    listener.onStop();
                    updateButtons(false);
                }
                recording = false;
            } else {
                recording = true;
                if (null != listener) {
                    listener.onStart();
                    updateButtons(true);
                }
            }
        } else if (R.id.tv_statement == id) {
            // Opening the file list during a recording is refused with a toast, because the
            // records are only written when recording stops.
            if (recording) {
                Toast.makeText(context, R.string.prettyfish_recording, Toast.LENGTH_SHORT).show();
            } else {
                FloatWndManager.closeActionAndStartActivity();
                DataFileListActivity.start(context);
            }
        }
    }

    public void show() {
        WindowMgrUtil.showStatusBarOverlay(context, root);
    }

    public void dismiss() {
        if (root != null) {
            WindowMgrUtil.closeOverlay(context, root);
        }
        // With the callback cleared, a click that arrives after dismiss no longer reaches the
        // monitor.
        root = null;
        listener = null;
    }

}
