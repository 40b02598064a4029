/*
 * Each request goes through onMain, so the network work runs on the io scheduler and every answer
 * lands on the main thread. Each answer callback checks isViewBound before touching views. init
 * fills the version labels from the installed package, loadData stores the row addresses and share
 * text and shows the newest version, and refreshData shows the logged-in user or the logged-out
 * state. openPage, openShopPage and shareApp read the fields that loadData filled, so they only
 * have targets after the entries answer has arrived. The update rows go through checkUpdate, which
 * compares versions with showVersion and then downloads with progress shown or opens the link.
 */
package com.lornerix.shoppingguide.page.index.personal.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dataoke.shoppingguide.app518164.R;
import com.lornerix.shoppingguide.network.ApiClient;
import com.lornerix.shoppingguide.network.RequestParamsUtil;
import com.lornerix.shoppingguide.network.ShopApi;
import com.lornerix.shoppingguide.page.footprint.BrowseGoodsActivity;
import com.lornerix.shoppingguide.page.index.aindex.IndexActivity;
import com.lornerix.shoppingguide.page.index.personal.PersonalView;
import com.lornerix.shoppingguide.page.index.personal.bean.ResponsePersonalEntries;
import com.lornerix.shoppingguide.page.index.personal.bean.ResponsePersonalUser;
import com.lornerix.shoppingguide.page.index.personal.bean.ResponsePersonalVersion;
import com.lornerix.shoppingguide.util.common.LogUtil;
import com.lornerix.shoppingguide.util.common.LoginChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fills the personal tab from the shop API (user, rows' addresses, share text, newest version)
 * and the package info, opens the rows and downloads the update.
 */
public class IndexPersonalPresenterImpl implements IndexPersonalPresenter {
    /**
     * Shared error handler for every request. It only logs, so a failed load leaves the views as
     * they were.
     */
    private static final Action1<Throwable> LOG_ERROR = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            LogUtil.e("IndexPersonalPresenterImpl-->" + throwable);
        }
    };

    private final PersonalView view;
    /**
     * Maps a page id, written as a decimal string, to the address that row opens. It stays empty
     * until the entries answer arrives, so before then openAddress shows its toast for every row.
     */
    private Map<String, String> addresses = new HashMap<>();
    /**
     * Text handed to shareApp; it is null until an entries answer with data sets it.
     */
    private String shareText;

    public IndexPersonalPresenterImpl(PersonalView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // The old and pro layouts show the same installed version name. showVersion(null) then
        // shows the current-version reminder and hides both notification marks until a newest
        // version is known.
        String version = view.getHostActivity().getString(R.string.personal_version_name, packageInfo().versionName);
        view.getVersionNameOldView().setText(version);
        view.getVersionNameProView().setText(version);
        showVersion(null);
    }

    @Override
    public void loadData() {
        // The two requests are independent and may answer in either order. An entries answer
        // without data leaves the earlier addresses and share text in place.
        onMain(api().getPersonalEntries(params("personal/entries"))).subscribe(new Action1<ResponsePersonalEntries>() {
            @Override
            public void call(ResponsePersonalEntries response) {
                if (response.getData() != null && isViewBound()) {
                    addresses = response.getData().getAddresses();
                    shareText = response.getData().getShare_text();
                    // The share row hides when the share text is null or empty.
                    view.getShareLayout().setVisibility(TextUtils.isEmpty(shareText) ? View.GONE : View.VISIBLE);
                }
            }
        }, LOG_ERROR);
        onMain(api().getPersonalVersion(params("personal/version"))).subscribe(new Action1<ResponsePersonalVersion>() {
            @Override
            public void call(ResponsePersonalVersion response) {
                if (isViewBound()) {
                    // An answer without data counts as no newer version, so the reminders fall
                    // back to the current-version text.
                    showVersion(response.getData());
                }
            }
        }, LOG_ERROR);
    }

    @Override
    public void refreshData() {
        // Logged out needs no request: showUser(null) shows the login prompt and clears the
        // avatar.
        if (!LoginChecker.isLoggedIn(view.getHostActivity())) {
            showUser(null);
            return;
        }
        onMain(api().getPersonalUser(params("personal/user"))).subscribe(new Action1<ResponsePersonalUser>() {
            @Override
            public void call(ResponsePersonalUser response) {
                if (isViewBound()) {
                    showUser(response.getData());
                }
            }
        }, LOG_ERROR);
    }

    @Override
    public void openPage(int pageId) {
        // For the favorites id the host must be an IndexActivity, since it is cast to switch tabs.
        // Any id not handled here goes to the address map.
        Activity activity = view.getHostActivity();
        switch (pageId) {
            case 20005: // favorites
                ((IndexActivity) activity).showTab(IndexActivity.TAB_COLLECT);
                break;
            case 20006: // footprint
                activity.startActivity(new Intent(activity, BrowseGoodsActivity.class));
                break;
            default:
                openAddress(pageId);
        }
    }

    @Override
    public void openShopPage(int pageId) {
        // Shop rows have no built-in pages, so every id is looked up in the address map.
        openAddress(pageId);
    }

    @Override
    public void shareApp() {
        Activity activity = view.getHostActivity();
        // The text is whatever the last entries answer set. The chooser lets the user pick the
        // receiving app.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.personal_share_title)));
    }

    @Override
    public void checkUpdateOld() {
        // The old row opens the update link in a viewer.
        checkUpdate(view.getUpdateOldLayout(), false);
    }

    @Override
    public void checkUpdatePro() {
        // The pro row downloads the file inside the app.
        checkUpdate(view.getUpdateProLayout(), true);
    }

    /**
     * Asks for the newest version, the row disabled meanwhile; when it is newer, downloads it or
     * opens its link, else says the app is up to date.
     */
    private void checkUpdate(final View row, final boolean download) {
        // Disabled so repeated taps don't start parallel checks; both the success and the error
        // callback enable it again.
        row.setEnabled(false);
        onMain(api().getPersonalVersion(params("personal/version"))).subscribe(new Action1<ResponsePersonalVersion>() {
            @Override
            public void call(ResponsePersonalVersion response) {
                // Re-enabled before download runs, because showDownloadStatus(true, ...) then
                // disables the pro row for the length of the download. The reverse order would
                // leave the row enabled while downloading.
                row.setEnabled(true);
                if (!isViewBound()) {
                    return;
                }
                // showVersion also refreshes the reminders whatever the answer. An answer without
                // data returns false here, so it never reaches getUrl below.
                if (!showVersion(response.getData())) {
                    toast(R.string.personal_version_newest);
                } else if (download) {
                    download(response.getData().getUrl());
                } else {
                    view.getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getData().getUrl())));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LOG_ERROR.call(throwable);
                row.setEnabled(true);
                if (isViewBound()) {
                    toast(R.string.error_reminder);
                }
            }
        });
    }

    /**
     * Downloads into the app's files, the status in place of the version and the row disabled.
     */
    private void download(final String url) {
        // The file is named after the URL's last path segment inside the app's private files
        // directory. FileOutputStream truncates, so downloading the same URL again overwrites the
        // file.
        final File file = new File(view.getHostActivity().getFilesDir(), Uri.parse(url).getLastPathSegment());
        // The pro version label gives way to the status line, which starts at 0 percent with the
        // row disabled.
        view.getVersionNameProLayout().setVisibility(View.GONE);
        view.getDownloadStatusLayout().setVisibility(View.VISIBLE);
        showDownloadStatus(true, R.string.personal_download_progress, 0);
        onMain(Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Runs on the io scheduler through onMain. try-with-resources closes the response
                // on success and on failure.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx answer becomes an IOException, so it ends in the same failure
                    // status as a broken connection.
                    if (!response.isSuccessful()) {
                        throw new IOException("download answered " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. Then total > 0 fails,
                    // no progress is emitted, and the status stays at 0 until the download is done
                    // or fails.
                    long total = response.body().contentLength();
                    long done = 0;
                    int percent = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Emits only when the whole percent rises. For total 20000 and full
                            // 8192-byte reads, done goes 8192, 16384, 20000, giving 40, 81 and
                            // 100: three updates rather than one per read.
                            if (total > 0 && done * 100 / total > percent) {
                                percent = (int) (done * 100 / total);
                                subscriber.onNext(percent);
                            }
                        }
                    }
                    // Sent after the inner try has closed both streams, so the done status means
                    // the file is fully written.
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        })).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer percent) {
                // Progress keeps the pro row disabled; the failure and done handlers below enable
                // it again.
                showDownloadStatus(true, R.string.personal_download_progress, percent);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LOG_ERROR.call(throwable);
                showDownloadStatus(false, R.string.personal_download_failed);
            }
        }, new Action0() {
            @Override
            public void call() {
                showDownloadStatus(false, R.string.personal_download_done);
            }
        });
    }

    /**
     * status is a format string resource, and args fill it, e.g. the progress percent. running
     * decides whether the pro update row is disabled. Nothing is shown once the view is unbound,
     * so progress that arrives after leaving the page is dropped.
     */
    private void showDownloadStatus(boolean running, int status, Object... args) {
        if (isViewBound()) {
            view.getDownloadStatusView().setText(view.getHostActivity().getString(status, args));
            view.getUpdateProLayout().setEnabled(!running);
        }
    }

    /**
     * Shows the update notice when the newest version is newer than the app; says if it is.
     */
    private boolean showVersion(ResponsePersonalVersion.DataBean newest) {
        Activity activity = view.getHostActivity();
        // Compares integer version codes, not names. A newest code of 12 against an installed 11
        // counts as newer; an equal or lower code does not.
        boolean newer = newest != null && newest.getVersion_code() > packageInfo().versionCode;
        String remind = newer ? activity.getString(R.string.personal_version_new, newest.getVersion_name())
                : activity.getString(R.string.personal_version_current);
        view.getVersionNameRemindOldView().setText(remind);
        view.getVersionNameRemindProView().setText(remind);
        view.getVersionNameNotificationOldView().setVisibility(newer ? View.VISIBLE : View.GONE);
        view.getVersionNameNotificationProView().setVisibility(newer ? View.VISIBLE : View.GONE);
        return newer;
    }

    private void showUser(ResponsePersonalUser.DataBean user) {
        // null stands for logged out: the login prompt shows, the name and saved-money rows hide,
        // and Glide's load into the avatar is cleared so an earlier user's picture doesn't stay.
        view.getLoginRegisterView().setVisibility(user == null ? View.VISIBLE : View.GONE);
        view.getUserNameView().setVisibility(user == null ? View.GONE : View.VISIBLE);
        view.getSaveMoneyBaseLayout().setVisibility(user == null ? View.GONE : View.VISIBLE);
        if (user == null) {
            Glide.clear(view.getUserLogoView());
            return;
        }
        view.getUserNameView().setText(user.getName());
        view.getSaveMoneyValueView().setText(view.getHostActivity().getString(R.string.personal_save_money, user.getSaved_money()));
        Glide.with(view.getHostActivity()).load(user.getLogo()).into(view.getUserLogoView());
    }

    private void openAddress(int pageId) {
        // The lookup key is the id as a decimal string, e.g. 7 looks up "7". A null map from the
        // answer, or a missing or empty address, gives the toast.
        String address = addresses == null ? null : addresses.get(String.valueOf(pageId));
        if (TextUtils.isEmpty(address)) {
            toast(R.string.personal_no_address);
            return;
        }
        // tel: addresses open the dialer with the number filled in, without placing a call. Every
        // other address goes to ACTION_VIEW.
        String action = address.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW;
        view.getHostActivity().startActivity(new Intent(action, Uri.parse(address)));
    }

    private static <T> Observable<T> onMain(Observable<T> work) {
        // Subscribers may touch views because they always run on the main thread.
        return work.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private ShopApi api() {
        // Called once per request; every request of this class uses the same base address.
        return ApiClient.create("http://api.shop.example/");
    }

    private Map<String, String> params(String route) {
        Map<String, Object> data = new HashMap<>();
        // The route goes, encoded, in the r parameter. buildParams turns the data into the
        // request's string parameters, given the host activity.
        data.put("r", RequestParamsUtil.encode(route));
        return RequestParamsUtil.buildParams(data, view.getHostActivity());
    }

    private PackageInfo packageInfo() {
        Activity activity = view.getHostActivity();
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Reading the app's own package is not expected to fail. The checked exception becomes
            // unchecked instead of spreading to every caller.
            throw new IllegalStateException(e);
        }
    }

    /**
     * False once the fragment's views are unbound, when a late answer has nothing to fill.
     */
    private boolean isViewBound() {
        // A null host or a null user name view each counts as unbound.
        return view.getHostActivity() != null && view.getUserNameView() != null;
    }

    private void toast(int text) {
        Toast.makeText(view.getHostActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
