/*
 * Wraps a public list of ChosenPost entries, with no accessors.
 */
package com.jalbetro.onehit.bean;

import java.util.ArrayList;

public class PostList {
	public ArrayList<ChosenPost> postList;
}
