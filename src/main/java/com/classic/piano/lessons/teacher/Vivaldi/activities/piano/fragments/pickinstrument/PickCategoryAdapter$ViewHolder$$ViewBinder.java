/*
 * Binds one category row of the pick list: bind looks up the row's nested RecyclerView and name
 * label by ID and stores them in the ViewHolder, failing with the quoted description if either is
 * missing, and unbind clears both references.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class PickCategoryAdapter$ViewHolder$$ViewBinder<T extends PickCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_pick_category_instruments_rv, "field 'categoryRv'");
    target.categoryRv = finder.castView(view, R.id.entry_pick_category_instruments_rv, "field 'categoryRv'");
    view = finder.findRequiredView(source, R.id.entry_pick_category_name_tv, "field 'categoryNameTv'");
    target.categoryNameTv = finder.castView(view, R.id.entry_pick_category_name_tv, "field 'categoryNameTv'");
  }

  @Override public void unbind(T target) {
    target.categoryRv = null;
    target.categoryNameTv = null;
  }
}
