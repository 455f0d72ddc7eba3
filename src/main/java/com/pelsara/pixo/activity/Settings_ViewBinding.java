/*
 * Wires Settings' view fields and click handling to its layout and later undoes it. The
 * constructor finds nine views that are only stored in fields, three that are stored and
 * clickable, and three that are only clickable. Every click goes to the single
 * onViewClicked(View), so Settings tells the sources apart by the view passed in. unbind clears
 * the twelve fields and then the six listeners, after checking it has not already run.
 */
package com.pelsara.pixo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class Settings_ViewBinding implements Unbinder {
  private Settings target;

  /**
   * Each of these six fields keeps one clickable view so unbind can detach its listener; three of
   * them have no matching field in Settings.
   */
  private View view2131362731;

  private View view2131362738;

  private View view2131362735;

  private View view2131362563;

  private View view2131362561;

  private View view2131362562;

  /**
   * Uses the window's decor view as the search root, so every id must be somewhere in the
   * activity's current content.
   */
  public Settings_ViewBinding(Settings target) {
    this(target, target.getWindow().getDecorView());
  }

  public Settings_ViewBinding(final Settings target, View source) {
    this.target = target;

    View view;
    target.settingPelsara = Utils.findRequiredViewAsType(source, R.id.setting_pelsara, "field 'settingPelsara'", TextView.class);
    target.switchviewPelsara = Utils.findRequiredViewAsType(source, R.id.switchview_pelsara, "field 'switchviewPelsara'", SwitchCompat.class);
    target.settingsRemoveManager = Utils.findRequiredViewAsType(source, R.id.settings_remove_manager, "field 'settingsRemoveManager'", TextView.class);
    // findRequiredView returns a plain View that castView narrows to TextView; the same object
    // receives the listener, so the field and the click source are one view.
    view = Utils.findRequiredView(source, R.id.setting_managers_add, "field 'settingManagersAdd' and method 'onViewClicked'");
    target.settingManagersAdd = Utils.castView(view, R.id.setting_managers_add, "field 'settingManagersAdd'", TextView.class);
    view2131362731 = view;
    // doClick forwards the tapped view, which lets the one onViewClicked method in Settings branch
    // on which control was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_managers_edit, "field 'settingManagersEdit' and method 'onViewClicked'");
    target.settingManagersEdit = Utils.castView(view, R.id.setting_managers_edit, "field 'settingManagersEdit'", TextView.class);
    view2131362738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The speed row is a RelativeLayout, so the whole row, not only its text, receives the tap.
    view = Utils.findRequiredView(source, R.id.rl_pelsara_speed, "field 'rlPelsaraSpeed' and method 'onViewClicked'");
    target.rlPelsaraSpeed = Utils.castView(view, R.id.rl_pelsara_speed, "field 'rlPelsaraSpeed'", RelativeLayout.class);
    view2131362735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.settingSlideShowSpeed = Utils.findRequiredViewAsType(source, R.id.setting_slide_show_speed, "field 'settingSlideShowSpeed'", TextView.class);
    target.settingSlideShowSpeedEdit = Utils.findRequiredViewAsType(source, R.id.setting_slide_show_speed_edit, "field 'settingSlideShowSpeedEdit'", TextView.class);
    target.settingPelsaraSpeed = Utils.findRequiredViewAsType(source, R.id.setting_pelsara_speed, "field 'settingPelsaraSpeed'", TextView.class);
    target.managerInfo = Utils.findRequiredViewAsType(source, R.id.manager_info, "field 'managerInfo'", ImageView.class);
    target.portraitMode = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'portraitMode'", ImageView.class);
    target.landscapeMode = Utils.findRequiredViewAsType(source, R.id.iv_landscape, "field 'landscapeMode'", ImageView.class);
    // These three rows are found only to attach a listener; Settings gets no field for them, and
    // the description names just the method in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.rr_slide_show, "method 'onViewClicked'");
    view2131362563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rr_display_mode, "method 'onViewClicked'");
    view2131362561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rr_frame_name_change, "method 'onViewClicked'");
    view2131362562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Settings target = this.target;
    // The guard makes unbind usable once; target is cleared before the fields so a repeated call
    // throws instead of acting on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingPelsara = null;
    target.switchviewPelsara = null;
    target.settingsRemoveManager = null;
    target.settingManagersAdd = null;
    target.settingManagersEdit = null;
    target.rlPelsaraSpeed = null;
    target.settingSlideShowSpeed = null;
    target.settingSlideShowSpeedEdit = null;
    target.settingPelsaraSpeed = null;
    target.managerInfo = null;
    target.portraitMode = null;
    target.landscapeMode = null;

    // Listeners are removed from the kept views so the views no longer hold the Settings target
    // through the anonymous listeners.
    view2131362731.setOnClickListener(null);
    view2131362731 = null;
    view2131362738.setOnClickListener(null);
    view2131362738 = null;
    view2131362735.setOnClickListener(null);
    view2131362735 = null;
    view2131362563.setOnClickListener(null);
    view2131362563 = null;
    view2131362561.setOnClickListener(null);
    view2131362561 = null;
    view2131362562.setOnClickListener(null);
    view2131362562 = null;
  }
}
