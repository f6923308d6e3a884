/*
 * Provides only the branch search layout as its view, with no state or listeners of its own.
 */
package com.brilalix.com.fragment.branch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilalix.com.R;

public class BranchSearchFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_branch_search, container, false);
	}
}
