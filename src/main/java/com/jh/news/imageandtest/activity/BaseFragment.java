package com.jh.news.imageandtest.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.jh.news.com.utils.NewsApplication;
import com.jh.news.imageandtest.bean.PartCurrentIndexDto;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDTO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A home fragment for the parts under one parent: the paper itself, or a first-level part whose
 * second-level parts it shows.
 */
public class BaseFragment extends Fragment {
	private String parentId;
	/**
	 * Part ids refreshed while this fragment lives; a new fragment starts with none.
	 */
	private final Set<String> visitedParts = new HashSet<String>();

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * Empty defaults for subclasses to override.
	 */
	public void hasNews(String partId) {
	}

	public void removehasNews(String partId) {
	}

	public void onKeyUp(int keyCode, KeyEvent event) {
	}

	public void fragmentExit() {
	}

	public PartCurrentIndexDto getCurrentPart() {
		return null;
	}

	/** True for a second-level part that has not been refreshed since this fragment showed it. */
	public boolean isTwoLevelFirstIn(PartListDTO partList, int position) {
		// False for the default paper and while no parent is set; else true until
		// setTwoLevelNotFirstIn records the part.
		return parentId != null && !parentId.equals(NewsApplication.getDefaultNewsId())
				&& !visitedParts.contains(partList.getPartList().get(position).getPartId());
	}

	/**
	 * Takes a plain list where isTwoLevelFirstIn takes a PartListDTO; both must index the same
	 * parts.
	 */
	public void setTwoLevelNotFirstIn(List<PartDTO> parts, int position) {
		visitedParts.add(parts.get(position).getPartId());
	}
}
