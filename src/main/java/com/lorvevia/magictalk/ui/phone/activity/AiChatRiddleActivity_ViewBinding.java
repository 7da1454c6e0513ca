/*
 * Binds the views of an AiChatRiddleActivity layout, covering the top bar, audio area, question
 * and answer boards, SVGA animation views and the network-error and loading views, into the
 * activity's fields. It also routes taps on seven views to the activity's click handlers. Each
 * clickable view is kept in a field of this binding, so that unbind can detach its listener.
 * Several views share a handler: answer image and answer horn both call onAnswerHornClick, and
 * question horn and question content both call onQuestionHornClick. Binding runs once on the UI
 * thread after inflation. unbind may run only once.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.StringDecryptor;

/**
 * Implements Butter Knife's Unbinder; the owner calls unbind once to release the bound views and
 * listeners.
 */
public class AiChatRiddleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads it as the sign that bindings are still
   * in place.
   */
  public AiChatRiddleActivity target;

  /**
   * Each View field below exists only so that unbind can clear the listener set on that view.
   */
  public View riddleBackView;

  public View changeCategoryView;

  public View questionChangeView;

  /**
   * Despite its name, this view's click goes to onAnswerHornClick, the same handler used by
   * answerHornView.
   */
  public View answerImageView;

  public View questionHornView;

  public View answerHornView;

  /**
   * Holds the question-content frame, which is not stored on the activity; tapping it calls
   * onQuestionHornClick, the same as tapping the horn icon.
   */
  public View questionContentView;

  /**
   * Requires the layout to be inflated under source; every lookup is required, so any missing id
   * stops binding with an IllegalStateException.
   */
  @UiThread
  public AiChatRiddleActivity_ViewBinding(final AiChatRiddleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with IllegalStateException if the id is absent, so a layout change
    // that drops this view surfaces here at bind time.
    view = Utils.findRequiredView(source, R.id.iv_riddle_back, StringDecryptor.decrypt(""));
    // castView checks the found view's type and throws IllegalStateException if it is not an
    // ImageView.
    target.ivRiddleBack = Utils.castView(view, R.id.iv_riddle_back, StringDecryptor.decrypt(""), ImageView.class);
    riddleBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // double tap runs onRiddleBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRiddleBackClick(v);
      }
    });
    // The change-category icon calls onRiddleChangeClick, a different handler from the
    // question-change icon further down.
    view = Utils.findRequiredView(source, R.id.iv_aichat_change_category, StringDecryptor.decrypt(""));
    target.ivAichatChangeCategory = Utils.castView(view, R.id.iv_aichat_change_category, StringDecryptor.decrypt(""), ImageView.class);
    changeCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRiddleChangeClick(v);
      }
    });
    // Display-only views go straight into typed activity fields; with no listener attached, the
    // binding keeps no copy of them.
    target.rlAichatRiddleTopbar = Utils.findRequiredViewAsType(source, R.id.rl_aichat_riddle_topbar, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.rlAudio = Utils.findRequiredViewAsType(source, R.id.rl_aichat_riddle_audio, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.clAudioBottom = Utils.findRequiredViewAsType(source, R.id.cl_aichat_riddle_bottom, StringDecryptor.decrypt(""), ConstraintLayout.class);
    // Stored as a plain View, so no type check is made for the error container.
    target.netLay = Utils.findRequiredView(source, R.id.net_error_ly, StringDecryptor.decrypt(""));
    target.networkErrorImgView = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, StringDecryptor.decrypt(""), ImageView.class);
    target.networkErrorTxtView = Utils.findRequiredViewAsType(source, R.id.network_error_title, StringDecryptor.decrypt(""), TextView.class);
    target.tvAiMsg = Utils.findRequiredViewAsType(source, R.id.tv_aichat_riddle_ai_msg, StringDecryptor.decrypt(""), TextView.class);
    target.tvQuestionContent = Utils.findRequiredViewAsType(source, R.id.tv_riddle_question_content, StringDecryptor.decrypt(""), TextView.class);
    target.tvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_riddle_question_title, StringDecryptor.decrypt(""), TextView.class);
    // SVGAImageView comes from the SVGA player library, so the cast checks for that class and not
    // a platform view.
    target.svgaAiMsg = Utils.findRequiredViewAsType(source, R.id.svga_aichat_riddle_ai_msg, StringDecryptor.decrypt(""), SVGAImageView.class);
    target.svgaQuestionHorn = Utils.findRequiredViewAsType(source, R.id.svga_riddle_question_horn, StringDecryptor.decrypt(""), SVGAImageView.class);
    target.ivAiImage = Utils.findRequiredViewAsType(source, R.id.iv_aichat_riddle_ai_image, StringDecryptor.decrypt(""), ImageView.class);
    // Taps on the question-change icon go to onQuestionChangeClick.
    view = Utils.findRequiredView(source, R.id.iv_riddle_question_change, StringDecryptor.decrypt(""));
    target.ivQuestionChange = Utils.castView(view, R.id.iv_riddle_question_change, StringDecryptor.decrypt(""), ImageView.class);
    questionChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuestionChangeClick(v);
      }
    });
    // The answer image is bound as an ImageView, but its click is delivered to onAnswerHornClick,
    // so tapping the image and tapping the answer horn behave the same in the activity.
    view = Utils.findRequiredView(source, R.id.iv_riddle_answer_image, StringDecryptor.decrypt(""));
    target.ivAnswerImage = Utils.castView(view, R.id.iv_riddle_answer_image, StringDecryptor.decrypt(""), ImageView.class);
    answerImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnswerHornClick(v);
      }
    });
    // The question horn calls onQuestionHornClick; the content frame bound last calls the same
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_riddle_question_horn, StringDecryptor.decrypt(""));
    target.ivQuestionHorn = Utils.castView(view, R.id.iv_riddle_question_horn, StringDecryptor.decrypt(""), ImageView.class);
    questionHornView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuestionHornClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_riddle_answer_horn, StringDecryptor.decrypt(""));
    target.ivAnswerHorn = Utils.castView(view, R.id.iv_riddle_answer_horn, StringDecryptor.decrypt(""), ImageView.class);
    answerHornView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAnswerHornClick(v);
      }
    });
    // These answer and question board containers, and the animation views that follow, are only
    // bound, not clicked; the activity switches between them itself.
    target.rlAnswerTitle = Utils.findRequiredViewAsType(source, R.id.rl_riddle_answer_title, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.rlAnswerImage = Utils.findRequiredViewAsType(source, R.id.rl_riddle_answer_image, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.llAnswerTitle = Utils.findRequiredViewAsType(source, R.id.ll_riddle_answer_title, StringDecryptor.decrypt(""), LinearLayout.class);
    target.svgaAiImage = Utils.findRequiredViewAsType(source, R.id.svga_aichat_riddle_ai_image, StringDecryptor.decrypt(""), SVGAImageView.class);
    target.svgaAudioSpeaking = Utils.findRequiredViewAsType(source, R.id.svga_aichat_riddle_audio, StringDecryptor.decrypt(""), SVGAImageView.class);
    target.svgaQuestionDefault = Utils.findRequiredViewAsType(source, R.id.svga_riddle_question_default, StringDecryptor.decrypt(""), SVGAImageView.class);
    target.svgaAnswerSuccess = Utils.findRequiredViewAsType(source, R.id.svga_riddle_answer_success, StringDecryptor.decrypt(""), SVGAImageView.class);
    target.svgaAnswerHorn = Utils.findRequiredViewAsType(source, R.id.svga_riddle_answer_horn, StringDecryptor.decrypt(""), SVGAImageView.class);
    target.flQuestionBoard = Utils.findRequiredViewAsType(source, R.id.fl_riddle_question_board, StringDecryptor.decrypt(""), FrameLayout.class);
    target.questionBoard = Utils.findRequiredViewAsType(source, R.id.rl_riddle_question_board_question, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.answerSuccess = Utils.findRequiredViewAsType(source, R.id.rl_riddle_answer_success, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.answerBoard = Utils.findRequiredViewAsType(source, R.id.rl_riddle_question_board_answer, StringDecryptor.decrypt(""), RelativeLayout.class);
    // Bound as a plain View with no cast, like netLay.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_progress, StringDecryptor.decrypt(""));
    // Only the click is wired here: the frame is neither cast nor stored on the activity, and taps
    // on it reach onQuestionHornClick.
    view = Utils.findRequiredView(source, R.id.fl_riddle_question_content, StringDecryptor.decrypt(""));
    questionContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuestionHornClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AiChatRiddleActivity target = this.target;
    // Clearing target right after this check makes a second unbind fail here instead of nulling
    // fields that are already null.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    // Every activity field assigned in the constructor is nulled, which drops the activity's hold
    // on the view tree.
    target.ivRiddleBack = null;
    target.ivAichatChangeCategory = null;
    target.rlAichatRiddleTopbar = null;
    target.rlAudio = null;
    target.clAudioBottom = null;
    target.netLay = null;
    target.networkErrorImgView = null;
    target.networkErrorTxtView = null;
    target.tvAiMsg = null;
    target.tvQuestionContent = null;
    target.tvQuestionTitle = null;
    target.svgaAiMsg = null;
    target.svgaQuestionHorn = null;
    target.ivAiImage = null;
    target.ivQuestionChange = null;
    target.ivAnswerImage = null;
    target.ivQuestionHorn = null;
    target.ivAnswerHorn = null;
    target.rlAnswerTitle = null;
    target.rlAnswerImage = null;
    target.llAnswerTitle = null;
    target.svgaAiImage = null;
    target.svgaAudioSpeaking = null;
    target.svgaQuestionDefault = null;
    target.svgaAnswerSuccess = null;
    target.svgaAnswerHorn = null;
    target.flQuestionBoard = null;
    target.questionBoard = null;
    target.answerSuccess = null;
    target.answerBoard = null;
    target.loadingView = null;

    // Each listener captures target, so it is removed before the view reference is dropped;
    // otherwise the views would keep pointing at the activity.
    riddleBackView.setOnClickListener(null);
    riddleBackView = null;
    changeCategoryView.setOnClickListener(null);
    changeCategoryView = null;
    questionChangeView.setOnClickListener(null);
    questionChangeView = null;
    answerImageView.setOnClickListener(null);
    answerImageView = null;
    questionHornView.setOnClickListener(null);
    questionHornView = null;
    answerHornView.setOnClickListener(null);
    answerHornView = null;
    // The content frame was never stored on the activity, so this field is the only handle through
    // which its listener can be removed.
    questionContentView.setOnClickListener(null);
    questionContentView = null;
  }
}
