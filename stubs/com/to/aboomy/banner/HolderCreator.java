/*
 * Stand-in for the banner library's HolderCreator (com.to.aboomy:banner), which no registry here
 * serves: written from the app's own calls.
 */
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page.
 */
public interface HolderCreator {
    View createView(Context context, int position, Object item);
}
