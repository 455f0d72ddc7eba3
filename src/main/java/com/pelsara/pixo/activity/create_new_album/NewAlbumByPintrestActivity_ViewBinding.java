/*
 * Connects NewAlbumByPintrestActivity to its layout. The constructor finds each view by id under a
 * root view, casts it and stores it on the activity. Four of those views (the back button, both
 * tabs and frmSelected) also get debouncing click listeners that call the activity's
 * onViewClicked. The four are held here so unbind can detach their listeners before it clears
 * every activity field it set.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class NewAlbumByPintrestActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target is what makes a second unbind throw.
   */
  private NewAlbumByPintrestActivity target;

  /**
   * Kept only so unbind can remove the click listeners; views without listeners need no reference
   * here.
   */
  private View btnBackSecondaryView;

  private View txtBoardView;

  private View txtFollowingView;

  private View frmSelectedView;

  public NewAlbumByPintrestActivity_ViewBinding(NewAlbumByPintrestActivity target) {
    // Searches the whole window from its decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public NewAlbumByPintrestActivity_ViewBinding(final NewAlbumByPintrestActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup raises an error citing the quoted field and method if the id is absent, so the
    // layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
    btnBackSecondaryView = view;
    // Forwards debounced clicks to onViewClicked, which switches on the view id; rapid repeat taps
    // are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.imgSource = Utils.findRequiredViewAsType(source, R.id.img_source, "field 'imgSource'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_board, "field 'txtBoard' and method 'onViewClicked'");
    target.txtBoard = Utils.castView(view, R.id.txt_board, "field 'txtBoard'", TextView.class);
    txtBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_following, "field 'txtFollowing' and method 'onViewClicked'");
    target.txtFollowing = Utils.castView(view, R.id.txt_following, "field 'txtFollowing'", TextView.class);
    txtFollowingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcvMyBoards = Utils.findRequiredViewAsType(source, R.id.rcv_my_boards, "field 'rcvMyBoards'", RecyclerView.class);
    target.rcvFollowing = Utils.findRequiredViewAsType(source, R.id.rcv_following, "field 'rcvFollowing'", RecyclerView.class);
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'txtAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frm_selected, "field 'frmSelected' and method 'onViewClicked'");
    target.frmSelected = Utils.castView(view, R.id.frm_selected, "field 'frmSelected'", FrameLayout.class);
    frmSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewAlbumByPintrestActivity target = this.target;
    // Guards against a second call; target is cleared right after, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSecondary = null;
    target.imgSearch = null;
    target.edtSearch = null;
    target.imgSource = null;
    target.txtBoard = null;
    target.txtFollowing = null;
    target.rcvMyBoards = null;
    target.rcvFollowing = null;
    target.txtAdd = null;
    target.frmSelected = null;

    // Detaching the listeners also drops the anonymous classes' captured reference to the
    // activity.
    btnBackSecondaryView.setOnClickListener(null);
    btnBackSecondaryView = null;
    txtBoardView.setOnClickListener(null);
    txtBoardView = null;
    txtFollowingView.setOnClickListener(null);
    txtFollowingView = null;
    frmSelectedView.setOnClickListener(null);
    frmSelectedView = null;
  }
}
