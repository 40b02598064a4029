/*
 * Connects the eight view fields of a HomeModuleSuperBrandVH to views in its item layout and sets
 * them back to null on unbind. It runs through ButterKnife.bind, which the holder's constructor
 * calls. Each id is looked up with findRequiredView, which throws, quoting the field text, when
 * the id is missing. castView then casts the view to the field's declared type, so a layout whose
 * views differ in type fails here rather than later.
 */
package com.lornerix.shoppingguide.page.index.home.adapter.vh.pick;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app518164.R;

public class HomeModuleSuperBrandVH$$ViewBinder<T extends HomeModuleSuperBrandVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups happen in field order, one find and one cast per field. Because this runs inside the
   * holder's constructor, every field is filled before the holder's bind reads any of them.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_home_modules_super_brand_base, "field 'linear_home_modules_super_brand_base'");
    target.linear_home_modules_super_brand_base = finder.castView(view, R.id.linear_home_modules_super_brand_base, "field 'linear_home_modules_super_brand_base'");
    view = finder.findRequiredView(source, R.id.linear_super_brand_bac, "field 'linear_super_brand_bac'");
    target.linear_super_brand_bac = finder.castView(view, R.id.linear_super_brand_bac, "field 'linear_super_brand_bac'");
    view = finder.findRequiredView(source, R.id.img_super_brand_bac, "field 'img_super_brand_bac'");
    target.img_super_brand_bac = finder.castView(view, R.id.img_super_brand_bac, "field 'img_super_brand_bac'");
    view = finder.findRequiredView(source, R.id.img_super_brand_store_icon, "field 'img_super_brand_store_icon'");
    target.img_super_brand_store_icon = finder.castView(view, R.id.img_super_brand_store_icon, "field 'img_super_brand_store_icon'");
    view = finder.findRequiredView(source, R.id.tv_super_brand_title, "field 'tv_super_brand_title'");
    target.tv_super_brand_title = finder.castView(view, R.id.tv_super_brand_title, "field 'tv_super_brand_title'");
    view = finder.findRequiredView(source, R.id.tv_super_brand_subtitle, "field 'tv_super_brand_subtitle'");
    target.tv_super_brand_subtitle = finder.castView(view, R.id.tv_super_brand_subtitle, "field 'tv_super_brand_subtitle'");
    view = finder.findRequiredView(source, R.id.linear_super_brand_goods_rec_base, "field 'linear_super_brand_goods_rec_base'");
    target.linear_super_brand_goods_rec_base = finder.castView(view, R.id.linear_super_brand_goods_rec_base, "field 'linear_super_brand_goods_rec_base'");
    // castView takes its target type from the field, so this id must belong to a RecyclerView in
    // the layout. Otherwise the cast fails with an exception that names this field.
    view = finder.findRequiredView(source, R.id.recycler_super_bran_goods, "field 'recycler_super_bran_goods'");
    target.recycler_super_bran_goods = finder.castView(view, R.id.recycler_super_bran_goods, "field 'recycler_super_bran_goods'");
  }

  /**
   * Sets all eight fields to null, which releases the holder's references to the views. Any later
   * use of these fields without a new bind throws NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.linear_home_modules_super_brand_base = null;
    target.linear_super_brand_bac = null;
    target.img_super_brand_bac = null;
    target.img_super_brand_store_icon = null;
    target.tv_super_brand_title = null;
    target.tv_super_brand_subtitle = null;
    target.linear_super_brand_goods_rec_base = null;
    target.recycler_super_bran_goods = null;
  }
}
