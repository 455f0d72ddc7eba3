/*
 * ButterKnife binding for ChangeFrameDialogue: the constructor, run by ButterKnife.bind, looks up
 * btnCancel and btnOk in a view tree and stores them on the activity, and unbind clears both
 * fields.
 */
package com.pelsara.pixo.activity.ui.dialogue;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class ChangeFrameDialogue_ViewBinding implements Unbinder {
    private ChangeFrameDialogue target;

    public ChangeFrameDialogue_ViewBinding(ChangeFrameDialogue target) {
        // With no source view given, the window's decor view is searched, so the layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeFrameDialogue_ViewBinding(ChangeFrameDialogue target, View source) {
        this.target = target;
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'",
                Button.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
        ChangeFrameDialogue target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnCancel = null;
        target.btnOk = null;
    }
}
