/*
 * Static hooks that fragment lifecycle callbacks forward to, passing the fragment itself as an
 * untyped Object. Every hook writes a trace entry first. A few hooks also act on the fragment:
 * onCreate marks it retained, onDestroy hands it to LeakCanaryHelper.watch, and onHiddenChanged,
 * onPause and onResume turn visibility changes into fragmentPause and fragmentResume calls on
 * FragmentInterface implementers. addArguments builds a Bundle from a map and attaches it. The
 * private helpers accept both the support-library Fragment and the framework android.app.Fragment,
 * and throw IllegalStateException for any other object.
 */
package com.cynebex.utils.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynebex.utils.Log;
import com.cynebex.utils.interfaces.FragmentInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link FragmentInterface} utilities
 *
 */
@SuppressWarnings("unused")
public final class FragmentHelper {
    public static void onActivityCreated(@NonNull Object object, @Nullable Bundle savedInstanceState) {
        // Only records the call. The same trace-only pattern repeats in the hooks below that have
        // no further statements.
        Log.trace(object);
    }

    public static void onActivityResult(@NonNull Object object, int requestCode, int resultCode, Intent data) {
        Log.trace(object);
    }

    public static void onAttach(@NonNull Object object, Activity activity) {
        Log.trace(object);
    }

    public static void onConfigurationChanged(@NonNull Object object, Configuration newConfig) {
        Log.trace(object);
    }

    public static void onCreate(@NonNull Object object, Bundle savedInstanceState) {
        Log.trace(object);
        // Retaining keeps the same fragment instance when its activity is recreated, for example
        // on rotation. This means onCreate and onDestroy are skipped during that recreation.
        setRetainInstance(object);
    }

    /**
     * Dispatches on the two unrelated Fragment class hierarchies. Because this throws for anything
     * else, onCreate fails for any caller that is not a fragment.
     */
    private static void setRetainInstance(@NonNull Object object) {
        if (object instanceof Fragment) {
            ((Fragment) object).setRetainInstance(true);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).setRetainInstance(true);
        } else {
            throw new IllegalStateException("Object must be either android.app.Fragment or android.support.v4.app.Fragment");
        }
    }

    public static void onCreateView(@NonNull Object object,
                                    LayoutInflater inflater,
                                    @Nullable ViewGroup container,
                                    @Nullable Bundle savedInstanceState) {
        Log.trace(object);
    }

    public static void onDestroy(@NonNull Object object) {
        Log.trace(object);
        // Watch fragment destruction after it is gone from the screen (onDestroy)
        LeakCanaryHelper.watch(object);
    }

    public static void onDestroyView(@NonNull Object object) {
        Log.trace(object);
    }

    public static void onDetach(@NonNull Object object) {
        Log.trace(object);
    }

    /**
     * hidden=true leads to fragmentPause and hidden=false to fragmentResume. Objects that do not
     * implement FragmentInterface are only traced, and this hook never checks the Fragment type.
     */
    public static void onHiddenChanged(@NonNull Object object, boolean hidden) {
        Log.trace(object);
        if (object instanceof FragmentInterface) {
            if (hidden) {
                ((FragmentInterface) object).fragmentPause();
            } else {
                ((FragmentInterface) object).fragmentResume();
            }
        }
    }

    public static void onInflate(@NonNull Object object, Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        Log.trace(object);
    }

    public static void onLowMemory(@NonNull Object object) {
        Log.trace(object);
    }

    /**
     * isHidden runs before the FragmentInterface test, so a non-fragment argument throws
     * IllegalStateException here even when it does not implement the interface.
     */
    public static void onPause(@NonNull Object object) {
        Log.trace(object);
        // Hidden fragments are not paused here, as in onResume. A fragment hidden earlier already
        // got fragmentPause from onHiddenChanged, so it is not paused twice.
        if (!isHidden(object) && object instanceof FragmentInterface) {
            ((FragmentInterface) object).fragmentPause();
        }
    }

    /**
     * Paired with onPause. A visible fragment gets fragmentResume here, and a hidden one waits for
     * onHiddenChanged(false).
     */
    public static void onResume(@NonNull Object object) {
        Log.trace(object);
        // Hidden fragments are not resumed here. They resume when onHiddenChanged(false) arrives,
        // which mirrors the same check in onPause.
        if (!isHidden(object) && object instanceof FragmentInterface) {
            ((FragmentInterface) object).fragmentResume();
        }
    }

    /**
     * Reads the hidden flag from whichever Fragment class the object belongs to. onPause and
     * onResume depend on it.
     */
    private static boolean isHidden(@NonNull Object object) {
        if (object instanceof Fragment) {
            return ((Fragment) object).isHidden();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).isHidden();
        } else {
            throw new IllegalStateException("Object must be either android.app.Fragment or android.support.v4.app.Fragment");
        }
    }

    public static void onSaveInstanceState(@NonNull Object object, Bundle outState) {
        Log.trace(object);
    }

    public static void onStart(@NonNull Object object) {
        Log.trace(object);
    }

    public static void onStop(@NonNull Object object) {
        Log.trace(object);
    }

    public static void onViewCreated(@NonNull Object object, View view, @Nullable Bundle savedInstanceState) {
        Log.trace(object);
    }

    public static void onViewStateRestored(@NonNull Object object, @Nullable Bundle savedInstanceState) {
        Log.trace(object);
    }

    /**
     * A null map leaves the fragment's existing arguments untouched. Only Boolean, Integer, String
     * and Long values are copied. Any other type and any null value fail every instanceof test and
     * are silently skipped. For example, {"id"=5, "name"="a", "ratio"=1.5} yields a Bundle holding
     * int id=5 and String name="a", with no ratio.
     */
    public static void addArguments(@NonNull Object object, @Nullable HashMap<String, Object> arguments) {
        if (arguments != null) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> entry : arguments.entrySet()) {
                Object obj = entry.getValue();
                String key = entry.getKey();
                if (obj instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) obj);
                } else if (obj instanceof Integer) {
                    bundle.putInt(key, (Integer) obj);
                } else if (obj instanceof String) {
                    bundle.putString(key, (String) obj);
                } else if (obj instanceof Long) {
                    bundle.putLong(key, (Long) obj);
                }
            }
            // Runs even when nothing was copied, so an empty map replaces the current arguments
            // with an empty Bundle.
            setArguments(object, bundle);
        }
    }

    /**
     * Same two-hierarchy dispatch as setRetainInstance, with the same IllegalStateException for
     * other objects.
     */
    private static void setArguments(@NonNull Object object, @NonNull Bundle args) {
        if (object instanceof Fragment) {
            ((Fragment) object).setArguments(args);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).setArguments(args);
        } else {
            throw new IllegalStateException("Object must be either android.app.Fragment or android.support.v4.app.Fragment");
        }
    }
}
