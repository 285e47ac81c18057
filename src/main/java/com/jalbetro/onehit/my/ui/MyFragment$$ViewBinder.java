/*
 * Connects MyFragment's annotated view fields to the views in its layout and lets go of them
 * again. bind looks up each of the thirteen ids in the source through the finder, casts each view
 * to the type of its field and stores it on the target. unbind sets the same thirteen fields back
 * to null. Between the two calls the fragment can use these fields directly.
 */
package com.jalbetro.onehit.my.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.my.view.MyAvatarView;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * A single local view is reused for each field. findRequiredView fails with the quoted field
     * text when the id is missing from source. castView then converts the view to the field's
     * declared type, so a layout view of a different type fails at this point rather than later in
     * the fragment.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_avatar, "field 'myAvatar'");
        target.myAvatar = finder.castView(view, R.id.my_avatar, "field 'myAvatar'");
        view = finder.findRequiredView(source, R.id.my_course, "field 'myCourse'");
        target.myCourse = finder.castView(view, R.id.my_course, "field 'myCourse'");
        view = finder.findRequiredView(source, R.id.my_name, "field 'myName'");
        target.myName = finder.castView(view, R.id.my_name, "field 'myName'");
        view = finder.findRequiredView(source, R.id.my_level, "field 'myLevel'");
        target.myLevel = finder.castView(view, R.id.my_level, "field 'myLevel'");
        view = finder.findRequiredView(source, R.id.my_train_time, "field 'myTrainTime'");
        target.myTrainTime = finder.castView(view, R.id.my_train_time, "field 'myTrainTime'");
        view = finder.findRequiredView(source, R.id.my_fans, "field 'myFans'");
        target.myFans = finder.castView(view, R.id.my_fans, "field 'myFans'");
        view = finder.findRequiredView(source, R.id.my_favourites, "field 'myFavourites'");
        target.myFavourites = finder.castView(view, R.id.my_favourites, "field 'myFavourites'");
        view = finder.findRequiredView(source, R.id.my_dynamic, "field 'myDynamic'");
        target.myDynamic = finder.castView(view, R.id.my_dynamic, "field 'myDynamic'");
        view = finder.findRequiredView(source, R.id.my_sex, "field 'mySex'");
        target.mySex = finder.castView(view, R.id.my_sex, "field 'mySex'");
        view = finder.findRequiredView(source, R.id.train_progress, "field 'train_progress'");
        target.train_progress = finder.castView(view, R.id.train_progress, "field 'train_progress'");
        view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
        target.main_layout = finder.castView(view, R.id.main_layout, "field 'main_layout'");
        view = finder.findRequiredView(source, R.id.include, "field 'include'");
        target.include = finder.castView(view, R.id.include, "field 'include'");
        view = finder.findRequiredView(source, R.id.my_level_view, "field 'levelView'");
        target.levelView = finder.castView(view, R.id.my_level_view, "field 'levelView'");
    }

    /**
     * Clears the same fields that bind sets, one for one. A field added to bind must also be
     * nulled here, or the fragment keeps a reference to a view from a layout that is gone.
     */
    @Override public void unbind(T target) {
        target.myAvatar = null;
        target.myCourse = null;
        target.myName = null;
        target.myLevel = null;
        target.myTrainTime = null;
        target.myFans = null;
        target.myFavourites = null;
        target.myDynamic = null;
        target.mySex = null;
        target.train_progress = null;
        target.main_layout = null;
        target.include = null;
        target.levelView = null;
    }
}
