/*
 * Shows news in 18 swipeable tabs, using a ViewPager fed by CustomAdapter and a TabLayout that
 * takes its labels from the adapter. Tab 0 holds Fragment_home; every other tab holds a Fragment1
 * with a different "key" argument. The index of each title in the array matches the getItem
 * position of its page.
 */
package com.welmelix;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welmelix.fragment.Fragment1;
import com.welmelix.fragment.Fragment_home;

public class NewsActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

        @Override

        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_news);



            viewPager = (ViewPager) findViewById(R.id.viewPager);
            // FragmentPagerAdapter keeps each created page's fragment in the fragment manager, so
            // getItem runs only the first time a position is needed.
            viewPager.setAdapter (new CustomAdapter (getSupportFragmentManager (), getApplicationContext ()));



            tabLayout = (TabLayout) findViewById(R.id.tabLayout);

            // setupWithViewPager builds one tab per adapter page using getPageTitle, so it has to
            // run after the adapter is set; after that, tab taps and swipes stay in sync.
            tabLayout.setupWithViewPager(viewPager);

        }
        private class CustomAdapter extends FragmentPagerAdapter {

            /**
             * Tab labels by position. The array's length sets the page count, so adding a tab
             * means adding a title here and a matching case in getItem at the same index.
             */
            private String fragments[] = new String[] {
                    "होम","भारत","अंतरराष्ट्रीय","रोचक खबरें","क्राइम-न्यूज़","बॉलीवुड","खेल",
                    "राजनीति","व्यापार","लाइफस्टाइल","हेल्थ","ट्रेवल","धर्म","गैजेट्स","ऑटो",
                    "ज्योतिष","करियर","रेसिपी"
            };
            public CustomAdapter(FragmentManager supportFragmentManager, Context applicationContext) {
                super (supportFragmentManager);
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        // Position 0 is the only page that does not use Fragment1, and it gets no
                        // arguments.
                        return new Fragment_home();
                    case 1: {
                        Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "95459523875045378"); //cat 1 for bharat
                    // Arguments are set before the fragment is returned, so they are available
                    // when it is created and kept if the system recreates it.
                    frag.setArguments(args);
                    return frag;
                }
                case 2: {
                    Fragment1 frag = new Fragment1();
                Bundle args = new Bundle();
                args.putString("key", "1002"); //cat 2 for antar
                frag.setArguments(args);
                return frag;
            }
            case 3: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "1074");   //cat 3 for rochak-khabaren
                    frag.setArguments(args);
                    return frag;
                }
            case 4: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "1023");//cat 4 for crime
                    frag.setArguments(args);
                    return frag;
                }
            case 5: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "1000"); //cat 5 for bollywood
                    frag.setArguments(args);
                    return frag;
                }
            case 6: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "1001");  //cat 6 for news_category_id : sports id
                    frag.setArguments(args);
                    return frag;
                }
            case 7: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "1067");  //cat 7 for politics
                    frag.setArguments(args);
                    return frag;

                }
            case 8: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                args.putString("key", "1004"); //cat 8 for business
                frag.setArguments(args);
                return frag;

            }
            case 9: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                args.putString("key", "1014");  //cat 9 for lifestyle
                frag.setArguments(args);
                return frag;

            }
            case 10: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                args.putString("key", "1012"); //cat 10 for health
                frag.setArguments(args);
                return frag;
            }
            case 11: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();

                args.putString("key", "1015"); //cat 11 for travel
                frag.setArguments(args);
                return frag;
            }
            case 12: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "1018");  //cat 12 for dharm
                    frag.setArguments(args);
                    return frag;

                }
            case 13: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "1017");  //cat 13 for gadget
                    frag.setArguments(args);
                    return frag;

                }

            case 14: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "1011");  //cat 14 for Auto
                    frag.setArguments(args);
                    return frag;
                }
            case 15: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                args.putString("key", "1003"); //cat 15 for jyotish
                frag.setArguments(args);
                return frag;

            }
            case 16: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "1005");  //cat 16 for career
                    frag.setArguments(args);
                    return frag;

                }
            case 17: {
                Fragment1 frag = new Fragment1();
                    Bundle args = new Bundle();
                    args.putString("key", "1016");  //cat 17 for recipe
                    frag.setArguments(args);
                    return frag;
                }
            }

            // Not reached for positions below getCount, since every index from 0 to 17 has a case.
            return null;
        }

            @Override

            public int getCount() {
                // 18, the number of titles.
                return fragments.length;
            }

            @Override

            public CharSequence getPageTitle(int position) {
                // Returns the title at the same index as the page; the pager asks only for
                // positions from 0 to getCount minus 1.
                return fragments[position];
            }
        }


    }
