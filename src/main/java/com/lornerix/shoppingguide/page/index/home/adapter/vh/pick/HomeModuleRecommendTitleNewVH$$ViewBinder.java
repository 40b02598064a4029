/*
 * Looks up the four header views of a HomeModuleRecommendTitleNewVH in the inflated layout and
 * stores them in its fields, then clears those fields again on unbind. ButterKnife.bind on the
 * holder reaches this binder. findRequiredView throws when an id is absent, and its message quotes
 * the field text passed with the id. castView converts the found View to the type of the receiving
 * field.
 */
package com.lornerix.shoppingguide.page.index.home.adapter.vh.pick;

import android.view.View;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app518164.R;

public class HomeModuleRecommendTitleNewVH$$ViewBinder<T extends HomeModuleRecommendTitleNewVH> implements ButterKnife.ViewBinder<T> {
  /**
   * The ids are looked up and cast in field order, one find and one cast per field. This runs from
   * the holder's constructor, so the fields are set before bind or any other holder method reads
   * them.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_home_modules_recommend_title_base, "field 'linear_home_modules_recommend_title_base'");
    target.linear_home_modules_recommend_title_base = finder.castView(view, R.id.linear_home_modules_recommend_title_base, "field 'linear_home_modules_recommend_title_base'");
    view = finder.findRequiredView(source, R.id.tv_home_modules_recommend_title, "field 'tv_home_modules_recommend_title'");
    target.tv_home_modules_recommend_title = finder.castView(view, R.id.tv_home_modules_recommend_title, "field 'tv_home_modules_recommend_title'");
    view = finder.findRequiredView(source, R.id.tv_modules_home_recommend_title_total_hold, "field 'tv_modules_home_recommend_title_total_hold'");
    target.tv_modules_home_recommend_title_total_hold = finder.castView(view, R.id.tv_modules_home_recommend_title_total_hold, "field 'tv_modules_home_recommend_title_total_hold'");
    view = finder.findRequiredView(source, R.id.tv_modules_home_recommend_title_total, "field 'tv_modules_home_recommend_title_total'");
    target.tv_modules_home_recommend_title_total = finder.castView(view, R.id.tv_modules_home_recommend_title_total, "field 'tv_modules_home_recommend_title_total'");
  }

  /**
   * Sets all four fields to null so the holder drops its references to the views. Any later use of
   * these fields without a new bind throws NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.linear_home_modules_recommend_title_base = null;
    target.tv_home_modules_recommend_title = null;
    target.tv_modules_home_recommend_title_total_hold = null;
    target.tv_modules_home_recommend_title_total = null;
  }
}
