/*
 * Shows the language names in a ListView and acts on a tap. onItemClick saves the tapped position
 * and the cleared first-launch flag, applies the language to the host, and then chooses between
 * two exits based on the argument from newInstance. The list index is both the position saved
 * under Tools.LANGUAGE_POSITION and the index into R.array.language_codes.
 */
package com.branofen.snackrecipes.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.RecipesApp;
import com.branofen.snackrecipes.Tools;
import com.branofen.snackrecipes.activity.RecipeListActivity;

/**
 * The list of languages. Picking one saves it and leaves first-launch state; on first launch the
 * host is recreated into the recipe list, otherwise the app restarts on a fresh recipe list.
 */
public class LanguageFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "LanguageFragment";
    /**
     * Bundle key for the first-launch flag that onItemClick reads.
     */
    private static final String ARG_IS_FIRST_TIME = "isFirstTime";

    public static LanguageFragment newInstance(boolean isFirstTime) {

        // The flag goes into arguments, which the framework keeps when it rebuilds the fragment.
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FIRST_TIME, isFirstTime);

        LanguageFragment fragment = new LanguageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        // The row order of R.array.language_names must match R.array.language_codes, since the
        // tapped position indexes both.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.language_names)));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // apply updates the in-memory preferences at once, so BaseActivity reads the new position
        // during the restart that follows.
        Tools.getSettings(getActivity()).edit()
                .putInt(Tools.LANGUAGE_POSITION, position)
                .putBoolean("isFirstLaunch", false)
                .apply();
        // Applied here as well as in BaseActivity.onCreate, so the host already uses the new
        // language before it restarts.
        RecipesApp.updateLanguage(getActivity(), Tools.getAbbreviation(getActivity(), position));

        if (getArguments().getBoolean(ARG_IS_FIRST_TIME)) {
            // Recreating runs the host's onCreate again with the saved language and the
            // first-launch flag cleared.
            getActivity().recreate();
        } else {
            Intent intent = new Intent(getActivity(), RecipeListActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so no activity built in the old language
            // remains in the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
