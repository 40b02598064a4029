/*
 * Lists what a presenter may ask of the personal screen: its host activity and each widget it
 * fills in or toggles. IndexPersonalFragment implements every method by returning its
 * ButterKnife-bound fields, or getActivity() for the host.
 */
package com.lornerix.shoppingguide.page.index.personal;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface PersonalView {
  Activity getHostActivity();

  TextView getSaveMoneyValueView();

  LinearLayout getUpdateOldLayout();

  TextView getVersionNameOldView();

  TextView getVersionNameNotificationOldView();

  ImageView getUserLogoView();

  TextView getLoginRegisterView();

  TextView getUserNameView();

  LinearLayout getSaveMoneyBaseLayout();

  LinearLayout getShareLayout();

  TextView getVersionNameRemindOldView();

  LinearLayout getUpdateProLayout();

  LinearLayout getVersionNameProLayout();

  TextView getVersionNameRemindProView();

  TextView getVersionNameProView();

  TextView getVersionNameNotificationProView();

  LinearLayout getDownloadStatusLayout();

  TextView getDownloadStatusView();
}
