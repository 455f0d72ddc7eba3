/*
 * Connects ThirdTvInstructionActivity's fields to its layout and sends taps on eight views to
 * onViewClicked. The constructor finds each view by id and casts it to the field's type. For each
 * clickable view it also keeps a private reference and sets a debouncing listener; txtNext is
 * stored without a listener. unbind clears the fields, detaches the eight listeners and may be
 * called only once.
 */
package com.pelsara.pixo.activity.tv_instruction;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class ThirdTvInstructionActivity_ViewBinding implements Unbinder {
  private ThirdTvInstructionActivity target;

  /**
   * There is one reference per view that has a listener. unbind needs them because it nulls the
   * activity fields before it detaches the listeners.
   */
  private View remoteClickView;
  private View firestickClickView;
  private View instaClickView;
  private View fbClickView;
  private View twiterClickView;
  private View linkdinClickView;
  private View youtubeClickView;
  private View frmClickView;

  public ThirdTvInstructionActivity_ViewBinding(ThirdTvInstructionActivity target) {
    // Searches the decor view, so the ids are found only after setContentView, which is the order
    // onCreate uses.
    this(target, target.getWindow().getDecorView());
  }

  public ThirdTvInstructionActivity_ViewBinding(final ThirdTvInstructionActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, throws IllegalStateException during onCreate, with
    // the field name from this description in the message.
    view = Utils.findRequiredView(source, R.id.btn_learn_more_remote, "field 'btnLearnMoreRemote' and method 'onViewClicked'");
    target.btnLearnMoreRemote = Utils.castView(view, R.id.btn_learn_more_remote, "field 'btnLearnMoreRemote'", Button.class);
    remoteClickView = view;
    // The listener ignores a repeat click that arrives before the previous one is handled. This
    // keeps a double tap from starting two configuration fetches or two redirects.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_learn_more_firestick, "field 'btnLearnMoreFirestick' and method 'onViewClicked'");
    target.btnLearnMoreFirestick = Utils.castView(view, R.id.btn_learn_more_firestick, "field 'btnLearnMoreFirestick'", Button.class);
    firestickClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_insta, "field 'imgInsta' and method 'onViewClicked'");
    target.imgInsta = Utils.castView(view, R.id.img_insta, "field 'imgInsta'", ImageView.class);
    instaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fb, "field 'imgFb' and method 'onViewClicked'");
    target.imgFb = Utils.castView(view, R.id.img_fb, "field 'imgFb'", ImageView.class);
    fbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_twiter, "field 'imgTwiter' and method 'onViewClicked'");
    target.imgTwiter = Utils.castView(view, R.id.img_twiter, "field 'imgTwiter'", ImageView.class);
    twiterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_linkdin, "field 'imgLinkdin' and method 'onViewClicked'");
    target.imgLinkdin = Utils.castView(view, R.id.img_linkdin, "field 'imgLinkdin'", ImageView.class);
    linkdinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_youtube, "field 'imgYoutube' and method 'onViewClicked'");
    target.imgYoutube = Utils.castView(view, R.id.img_youtube, "field 'imgYoutube'", ImageView.class);
    youtubeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound by type in one step because it takes no clicks, but the layout must still contain it.
    target.txtNext = Utils.findRequiredViewAsType(source, R.id.txt_next, "field 'txtNext'", TextView.class);
    // frm_selected is bound last; its handler reads and writes the "valueShown" preference.
    view = Utils.findRequiredView(source, R.id.frm_selected, "field 'frmSelected' and method 'onViewClicked'");
    target.frmSelected = Utils.castView(view, R.id.frm_selected, "field 'frmSelected'", FrameLayout.class);
    frmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThirdTvInstructionActivity target = this.target;
    // A second call fails here because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLearnMoreRemote = null;
    target.btnLearnMoreFirestick = null;
    target.imgInsta = null;
    target.imgFb = null;
    target.imgTwiter = null;
    target.imgLinkdin = null;
    target.imgYoutube = null;
    target.txtNext = null;
    target.frmSelected = null;

    // After this, the views no longer forward clicks to the activity.
    remoteClickView.setOnClickListener(null);
    remoteClickView = null;
    firestickClickView.setOnClickListener(null);
    firestickClickView = null;
    instaClickView.setOnClickListener(null);
    instaClickView = null;
    fbClickView.setOnClickListener(null);
    fbClickView = null;
    twiterClickView.setOnClickListener(null);
    twiterClickView = null;
    linkdinClickView.setOnClickListener(null);
    linkdinClickView = null;
    youtubeClickView.setOnClickListener(null);
    youtubeClickView = null;
    frmClickView.setOnClickListener(null);
    frmClickView = null;
  }
}
