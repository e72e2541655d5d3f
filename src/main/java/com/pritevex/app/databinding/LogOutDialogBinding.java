/*
 * Gives code typed access to the close and logout TextViews of the log_out_dialog layout and to
 * its FrameLayout root. inflate builds the tree, and bind finds both ids in order. It constructs
 * the binding only when both exist and throws otherwise.
 */
package com.pritevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pritevex.app.R;

/**
 * Binding for R.layout.log_out_dialog; every field is non-null on an instance bind returns.
 */
public final class LogOutDialogBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView close;

    public final TextView logout;

    private LogOutDialogBinding(FrameLayout rootView, TextView close, TextView logout) {
        this.rootView = rootView;
        this.close = close;
        this.logout = logout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LogOutDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LogOutDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Detached inflation: the parent, if any, only sets the root's layout params, and addView
        // below attaches the view when requested.
        View root = inflater.inflate(R.layout.log_out_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LogOutDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.close;
            TextView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.logout;
            TextView logout = rootView.findViewById(id);
            if (logout == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws.
            return new LogOutDialogBinding((FrameLayout) rootView, close, logout);
        }
        // id still holds the failed lookup's value, e.g. R.id.logout when only close was found,
        // and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
