package com.ixdario.uaf.offlineauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.WeakHashMap;

import org.apache.http.HttpHost;

/**
 * The basic wrapper over the ImageRequest
 */

public abstract class ImageRequestBuilder<T extends ImageRequestBuilder<T>> {

    private static final Class<?>[] viewParamTypes = new Class<?>[]{View.class};
    private static Class<?>[] adapterViewParamTypes = new Class<?>[]{AdapterView.class, View.class, int.class, long.class};
    private static Class<?>[] absListViewParamTypes = new Class<?>[]{AbsListView.class, int.class};
    private static final Class<?>[] charSequenceParamTypes = new Class<?>[]{CharSequence.class, int.class, int.class, int.class};

    private static Class<?>[] intIntParamTypes = new Class<?>[]{int.class, int.class};
    private static final Class<?>[] intParamTypes = new Class<?>[]{int.class};
    private static Class<?>[] intPaintParamTypes = new Class<?>[]{int.class, Paint.class};


    protected View view;
    private View parentView;
    private Activity activity;
    private Context context;
    protected Object tag;
    protected AbstractRequestHandler callback;
    private int flags = 0;
    private Transformation options;
    private HttpHost proxy;
    private static WeakHashMap<Dialog, Void> dialogs = new WeakHashMap<Dialog, Void>();

    public ImageRequestBuilder(Activity activity) {
        this.activity = activity;
    }


    public ImageRequestBuilder(View parentView) {
        this.parentView = parentView;
        this.view = parentView;
    }

    public ImageRequestBuilder(Context activity) {
        this.context = activity;
    }

    /**
     * Find a view with given id, or null if there is no parent view or activity
     *
     * @param id
     */
    private View findView(int id) {
        if (parentView != null) {
            return parentView.findViewById(id);
        } else if (activity != null) {
            return activity.findViewById(id);
        }

        return null;
    }

    /**
     * Select a view from layout
     *
     * @param id
     */
    public T forViewId(int id) {
        return forView(findView(id));
    }

    public T forView(View view) {
        this.view = view;
        reset();
        return self();
    }

    /**
     * Set the callback for the next request
     *
     * @param callback
     */
    public T withCallback(AbstractRequestHandler callback) {
        this.callback = callback;
        return self();
    }


    /**
     * TextView setText call with the given string resource id
     *
     * @param resId string resource id
     */
    public T setTextRes(int resId) {
        if (view instanceof TextView) {
            ((TextView) view).setText(resId);
        }

        return self();
    }

    /**
     * Set the value of Text for the View
     */
    public T setText2(CharSequence resId) {
        if (view instanceof TextView) {
            ((TextView) view).setText(resId);
        }

        return self();
    }

    /**
     * Load an image using url, list of option to use
     *
     * @param url
     * @param useMem  Whether use in-memory cache
     * @param useFile Whether use file cache
     */

    public T loadImage(String url, boolean useMem, boolean useFile) {
        return loadImageSized(url, useMem, useFile, 0, 0);
    }

    /**
     * Load a bitmap using url, list of option to use
     *
     * @param url
     * @param useMem  Whether use in-memory cache
     * @param useFile Whether use file cache
     * @param width   The requested width
     * @param height  The requested height
     */
    public T loadImageSized(String url, boolean useMem, boolean useFile, int width, int height) {
        return loadImageWithBitmap(url, useMem, useFile, width, height, null, 0);
    }

    /**
     * Load a bitmap using url, list of option to use
     *
     * @param url
     * @param useMem   Whether use in-memory cache
     * @param useFile  Whether use file cache
     * @param width    The requested width
     * @param height   The requested height
     * @param fallback The image if download fail
     */
    public T loadImageWithBitmap(String url, boolean useMem, boolean useFile, int width, int height, Bitmap fallback, int round) {
        return loadImageWithScale(url, useMem, useFile, width, height, fallback, round, 0f);
    }

    /**
     * Load a bitmap using url, list of option to use
     *
     * @param url       The url of requesting bitmap
     * @param useMem    Whether use in-memory cache
     * @param useFile   Whether use file cache
     * @param width     The requested width
     * @param height    The requested height
     * @param fallback  The image if download fail
     * @param imgScaler The scale value passed to the loader
     */
    public T loadImageWithScale(String url, boolean useMem, boolean useFile, int width, int height, Bitmap fallback, int round, float imgScaler) {
        return loadImageInternal(url, useMem, useFile, width, height, fallback, round, imgScaler, 0, null);
    }

    /**
     * Load an image using url, list of option to use
     *
     * @param url       the image downlad url
     * @param useMem    Whether use in-memory cache
     * @param useFile   Whether use file cache
     * @param width     The requested width
     * @param height    The requested height
     * @param fallback  The image if download fail
     * @param round     The corner rounding passed to the loader
     * @param imgScaler The scale value passed to the loader
     * @param taskId    The task id passed to the loader
     * @param cacheKey  The cache key for in-memory object
     */
    protected T loadImageInternal(String url, boolean useMem, boolean useFile, int width, int height, Bitmap fallback, int round, float imgScaler, int taskId, String cacheKey) {
        if (view instanceof ImageView) {
            ImageLoader.load(activity, getContext(), (ImageView) view, url, useMem, useFile, width, height, fallback, round, imgScaler, Float.MAX_VALUE,
                    tag, callback, flags, taskId, proxy, cacheKey);
            reset();
        }
        return (T) self();
    }

    public T applyOptions(ImageLoader request) {
        if (view instanceof ImageView) {
            request.setImageView((ImageView) view);
            into(request);
        }
        return (T) self();
    }

    public T loadWithOptions(String url, boolean useMem, boolean useFile, int width, int height, ImageLoader options) {
        options.setWidth(width).setHeight(height).setUrl(url).setMemCache(useMem).setFileCache(useFile);
        return applyOptions(options);
    }

    /**
     * Hide the view
     */
    public T hide() {
        return this.setVisibility(View.GONE);
    }

    /**
     * Show the view
     */
    public T show() {
        return this.setVisibility(View.VISIBLE);
    }

    public T setVisibility(int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
        return (T) self();
    }

    /**
     * Get the current view as an ImageView
     */
    public ImageView getImageView() {
        return (ImageView) view;
    }


    /**
     * Get the context of this builder
     */
    public Context getContext() {
        return activity != null ? activity : parentView != null ? parentView.getContext() : context;
    }

    protected <K> T into(ImageRequest<?, K> task) {
        if (callback != null)
            task.setCallback(callback);

        if (tag != null)
            task.setTag(tag);

        if (options != null) {

            task.setTransformation(options);
        }

        task.setFlags(flags);

        if (proxy != null)
            task.setProxy(proxy.getHostName(), proxy.getPort());

        if (activity != null) {
            task.setActivity(activity);
        } else {
            task.setContext(getContext());
        }

        reset();
        return (T) self();
    }

    protected void reset() {
        callback = null;
        flags = 0;
        tag = null;
        options = null;
        proxy = null;
    }

    /**
     * Show a dialog and keep track of it
     *
     * @param dialog
     */
    public T showDialog(Dialog dialog) {
        if (dialog != null) {
            try {
                dialog.show();
                dialogs.put(dialog, null);
            } catch (Exception ex) {

            }
        }
        return (T) self();
    }

    /**
     * Dismiss the progressing dialog
     *
     * @param dialog
     */
    public T dismissDialog(Dialog dialog) {
        if (dialog != null) {
            try {
                dialogs.remove(dialog);
                dialog.dismiss();
            } catch (Exception ex) {

            }

        }
        return (T) self();
    }

    private T self() {
        return (T) this;
    }
}
