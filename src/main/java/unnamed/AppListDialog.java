/*
 * Builds a tap list from the app names when constructed and shows it at once. The tapped row's
 * index selects the same position in apps, and that item's appLink is opened with an ACTION_VIEW
 * intent through the given context.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** Shows the promoted apps by name; tapping one opens its link. */
public class AppListDialog {
    public AppListDialog(final Context context, final ArrayList<AppItem> apps) {
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).appName;
        }
        new AlertDialog.Builder(context).setItems(names, (dialog, which) ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(which).appLink)))).show();
    }
}
