/*
 * EditText that keeps the keyboard's Enter action available, reports a Back key release to its
 * editor-action listener as a close action, and stops its parent from intercepting touches while a
 * gesture is in progress. The listener given to setOnEditorActionListener is kept in a field as
 * well as passed to the base class, so onKeyPreIme can call it directly.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

public class ActionEditText extends EditText {
    TextView.OnEditorActionListener editorActionListener;

    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // The base TextView sets IME_FLAG_NO_ENTER_ACTION for multi-line text. Clearing it after
        // the base has filled outAttrs lets the keyboard show the editor action on Enter.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is seen here before the keyboard consumes it. Acting only on ACTION_UP fires the
        // listener once per press, and android.R.id.closeButton lets the listener tell it apart
        // from real IME actions.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (editorActionListener != null) {
                editorActionListener.onEditorAction(this, android.R.id.closeButton, event);
            }
        }
        // The base handling still runs, so Back still hides the keyboard.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // From the first event, parents such as a pager can no longer take over drags inside the
        // field; interception is allowed again on ACTION_UP.
        getParent().requestDisallowInterceptTouchEvent(true);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        this.editorActionListener = editorActionListener;
        super.setOnEditorActionListener(editorActionListener);
    }
}
