/*
 * Builds a tabbed news screen in which a ViewPager shows one page per title and a TabLayout above
 * it shows the matching tab labels. onCreateView inflates the layout, gives the pager a
 * CustomAdapter built on this fragment's child fragment manager, and links the tabs to that pager.
 * The adapter's title array sets how many pages exist, and its switch turns each position into a
 * page fragment. Position 0 becomes a Fragment_home, and each later position becomes a Fragment1
 * carrying its own string under the "key" argument. openAds is a separate method that passes a
 * request on to the host MainActivity.
 */
package com.welmelix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welmelix.MainActivity;
import com.welmelix.R;
import com.welmelix.app.AppController;

public class NewsFragment extends Fragment {
    View view;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppController apps =
                (AppController) getActivity().getApplicationContext();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and attaching it here as well would add it twice.
        view = inflater.inflate(R.layout.fragment_notification_news, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager makes the pages nested fragments of this one, so they are
        // saved, restored and destroyed along with it.
        viewPager.setAdapter(new CustomAdapter(getChildFragmentManager(), getActivity().getApplicationContext()));
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // setupWithViewPager creates one tab per adapter page and takes each label from
        // getPageTitle, so the tab count always equals the page count.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Works only while the fragment is attached to a MainActivity; if getActivity() returns
     * another activity or null, the cast or the call throws and the catch below ends the method
     * with no effect.
     */
    public void openAds(){
        try {
            MainActivity mn = (MainActivity) getActivity();
            mn.showAdsMain();
        }catch (Exception e){

        }
    }

    /**
     * FragmentPagerAdapter keeps each page fragment it has created in the fragment manager and
     * calls getItem only for positions that have none yet, so each page's arguments are normally
     * built once.
     */
    private class CustomAdapter extends FragmentPagerAdapter {
        /**
         * Index i holds the tab title of page i, and the array's length of 18 is also the page
         * count, so titles and switch cases must stay aligned by position.
         */
        private String fragments[] = {"होम", "भारत", "अंतरराष्ट्रीय", "रोचक खबरें","क्राइम-न्यूज़",
                "बॉलीवुड", "खेल", "राजनीति", "व्यापार", "लाइफस्टाइल",  "हेल्थ", "ट्रेवल", "धर्म", "गैजेट्स", "ऑटो","ज्योतिष"
                ,"करियर", "रेसिपी"};

        public CustomAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each case sets the arguments before it returns the fragment, so the "key" value is
            // in the fragment's arguments bundle and survives when the fragment is recreated from
            // saved state.
            switch (position) {
                case 0:
                    return new Fragment_home();
                case 1:
                    // For example, position 1 yields a Fragment1 whose "key" argument is
                    // "95459523875045378", shown under the title at index 1 of the array.
                    Fragment1 bundlefragment1 = new Fragment1();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("key", "95459523875045378");
                    bundlefragment1.setArguments(bundle1);
                    return bundlefragment1;
                case 2:
                    Fragment1 bundlefragment2 = new Fragment1();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("key", "1002");
                    bundlefragment2.setArguments(bundle2);
                    return bundlefragment2;
                case 3:
                    Fragment1 bundlefragment3 = new Fragment1();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("key", "1074");
                    bundlefragment3.setArguments(bundle3);
                    return bundlefragment3;
                case 4:
                    Fragment1 bundlefragment4 = new Fragment1();
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("key", "1023");
                    bundlefragment4.setArguments(bundle4);
                    return bundlefragment4;
                case 5:
                    Fragment1 bundlefragment5 = new Fragment1();
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("key", "1000");
                    bundlefragment5.setArguments(bundle5);
                    return bundlefragment5;
                case 6:
                    Fragment1 bundlefragment6 = new Fragment1();
                    Bundle bundle6 = new Bundle();
                    bundle6.putString("key", "1001");
                    bundlefragment6.setArguments(bundle6);
                    return bundlefragment6;
                case 7:
                    Fragment1 bundlefragment7 = new Fragment1();
                    Bundle bundle7 = new Bundle();
                    bundle7.putString("key", "1067");
                    bundlefragment7.setArguments(bundle7);
                    return bundlefragment7;
                case 8:
                    Fragment1 bundlefragment8 = new Fragment1();
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("key", "1004");
                    bundlefragment8.setArguments(bundle8);
                    return bundlefragment8;
                case 9:
                    Fragment1 bundlefragment9 = new Fragment1();
                    Bundle bundle9 = new Bundle();
                    bundle9.putString("key", "1014");
                    bundlefragment9.setArguments(bundle9);
                    return bundlefragment9;
                case 10:

                    Fragment1 bundlefragment10 = new Fragment1();
                    Bundle bundle10 = new Bundle();
                    bundle10.putString("key", "1012");
                    bundlefragment10.setArguments(bundle10);
                    return bundlefragment10;
                case 11:
                    Fragment1 bundlefragment11 = new Fragment1();
                    Bundle bundle11 = new Bundle();
                    bundle11.putString("key", "1015");
                    bundlefragment11.setArguments(bundle11);
                    return bundlefragment11;
                case 12:
                    Fragment1 bundlefragment12= new Fragment1();
                    Bundle bundle12 = new Bundle();
                    bundle12.putString("key", "1018");
                    bundlefragment12.setArguments(bundle12);
                    return bundlefragment12;
                case 13:
                    Fragment1 bundlefragment13 = new Fragment1();
                    Bundle bundle13 = new Bundle();
                    bundle13.putString("key", "1017");
                    bundlefragment13.setArguments(bundle13);
                    return bundlefragment13;
                case 14:
                    Fragment1 bundlefragment14 = new Fragment1();
                    Bundle bundle14= new Bundle();
                    bundle14.putString("key", "1011");
                    bundlefragment14.setArguments(bundle14);
                    return bundlefragment14;
                case 15:
                    Fragment1 bundlefragment15 = new Fragment1();
                    Bundle bundle15 = new Bundle();
                    bundle15.putString("key", "1003");
                    bundlefragment15.setArguments(bundle15);
                    return bundlefragment15;
                case 16:
                    Fragment1 bundlefragment16 = new Fragment1();
                    Bundle bundle16 = new Bundle();
                    bundle16.putString("key", "1005");
                    bundlefragment16.setArguments(bundle16);
                    return bundlefragment16;
                case 17:
                    Fragment1 bundlefragment17 = new Fragment1();
                    Bundle bundle17= new Bundle();
                    bundle17.putString("key", "1016");
                    bundlefragment17.setArguments(bundle17);
                    return bundlefragment17;
                // getCount returns 18, so the pager requests only positions 0 to 17, and each of
                // these has a case above; if a title were added without a new case, getItem would
                // return null for that page.
                default:
                    return null;
            }
        }
        @Override
        public int getCount() {
            // The page count comes from the title array, so a new page needs both a title here and
            // a case in getItem.
            return fragments.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The position must lie in 0 to length-1, because any index outside that range throws
            // ArrayIndexOutOfBoundsException.
            return fragments[position];
        }
    }
}
