package com.welmelix.fragment;

/**
 * The name ProfileActivity and HashActivity use for the post feed.
 */
public class HomeFragment extends Home {
}
