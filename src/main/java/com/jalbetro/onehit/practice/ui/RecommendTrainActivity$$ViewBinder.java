/*
 * Connects RecommendTrainActivity's fields to the views of its layout and sends taps on three of
 * those views to its onClick method. bind looks up each id in source through the Finder, casts the
 * view to the field's type and stores it on the target. unbind sets the same eighteen fields back
 * to null. Every lookup is required, so if the layout lacks any of these ids, bind fails instead
 * of leaving a field null.
 */
package com.jalbetro.onehit.practice.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

/**
 * The type parameter lets this binder fill any subclass of RecommendTrainActivity, because it only
 * touches fields declared on that class.
 */
public class RecommendTrainActivity$$ViewBinder<T extends RecommendTrainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view in turn; it is reassigned before every cast, so each
    // listener is attached to the view found just before it.
    View view;
    // The quoted text names the field and is used in the error raised when the id is absent from
    // source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.place_view, "field 'placeView'");
    // placeView is stored without a cast because its field is declared as a plain View.
    target.placeView = view;
    view = finder.findRequiredView(source, R.id.train_img1, "field 'trainImg1'");
    target.trainImg1 = finder.castView(view, R.id.train_img1, "field 'trainImg1'");
    view = finder.findRequiredView(source, R.id.course_name1, "field 'courseName1'");
    target.courseName1 = finder.castView(view, R.id.course_name1, "field 'courseName1'");
    view = finder.findRequiredView(source, R.id.train_sect_name1, "field 'trainSectName1'");
    target.trainSectName1 = finder.castView(view, R.id.train_sect_name1, "field 'trainSectName1'");
    view = finder.findRequiredView(source, R.id.diff_level1, "field 'diffLevel1'");
    target.diffLevel1 = finder.castView(view, R.id.diff_level1, "field 'diffLevel1'");
    view = finder.findRequiredView(source, R.id.dura1, "field 'dura1'");
    target.dura1 = finder.castView(view, R.id.dura1, "field 'dura1'");
    // The description also names the method, because this view receives a click listener as well
    // as a field.
    view = finder.findRequiredView(source, R.id.play1, "field 'play1' and method 'onClick'");
    target.play1 = finder.castView(view, R.id.play1, "field 'play1'");
    // The listener goes on the same view object just stored in play1. The debouncing base class
    // drops repeated taps that arrive in quick succession before it forwards one to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.train_img2, "field 'trainImg2'");
    target.trainImg2 = finder.castView(view, R.id.train_img2, "field 'trainImg2'");
    view = finder.findRequiredView(source, R.id.course_name2, "field 'courseName2'");
    target.courseName2 = finder.castView(view, R.id.course_name2, "field 'courseName2'");
    view = finder.findRequiredView(source, R.id.train_sect_name2, "field 'trainSectName2'");
    target.trainSectName2 = finder.castView(view, R.id.train_sect_name2, "field 'trainSectName2'");
    view = finder.findRequiredView(source, R.id.diff_level2, "field 'diffLevel2'");
    target.diffLevel2 = finder.castView(view, R.id.diff_level2, "field 'diffLevel2'");
    view = finder.findRequiredView(source, R.id.dura2, "field 'dura2'");
    target.dura2 = finder.castView(view, R.id.dura2, "field 'dura2'");
    view = finder.findRequiredView(source, R.id.play2, "field 'play2' and method 'onClick'");
    target.play2 = finder.castView(view, R.id.play2, "field 'play2'");
    // play2 forwards to the same target.onClick, which tells the two cards apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collection_cover, "field 'collectionCover' and method 'onClick'");
    target.collectionCover = finder.castView(view, R.id.collection_cover, "field 'collectionCover'");
    // The package cover is the third click target; all three listeners pass the tapped view along
    // so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect_name, "field 'collectName'");
    target.collectName = finder.castView(view, R.id.collect_name, "field 'collectName'");
    view = finder.findRequiredView(source, R.id.collect_memo, "field 'collectMemo'");
    target.collectMemo = finder.castView(view, R.id.collect_memo, "field 'collectMemo'");
    // The root layout is bound last; the order of lookups does not matter, but all of them must
    // succeed for bind to finish.
    view = finder.findRequiredView(source, R.id.activity_recommend_train, "field 'activityRecommendTrain'");
    target.activityRecommendTrain = finder.castView(view, R.id.activity_recommend_train, "field 'activityRecommendTrain'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.placeView = null;
    target.trainImg1 = null;
    target.courseName1 = null;
    target.trainSectName1 = null;
    target.diffLevel1 = null;
    target.dura1 = null;
    target.play1 = null;
    target.trainImg2 = null;
    target.courseName2 = null;
    target.trainSectName2 = null;
    target.diffLevel2 = null;
    target.dura2 = null;
    target.play2 = null;
    target.collectionCover = null;
    target.collectName = null;
    target.collectMemo = null;
    target.activityRecommendTrain = null;
  }
}
