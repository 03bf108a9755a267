/*
 * Builds a two-page ViewPager that previews widget sizes, with every page inflated from the same
 * view_widget_choose layout of four slots (container, image and title). Page 0 fills all four
 * slots with a size label and a preview image, while any other position shows only the first slot
 * and hides the other three. Each page view is added to the pager's container when it is created
 * and removed when it is destroyed, and the view itself serves as the page key.
 */
package com.syvitia.android.weather.desk_widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.appsinnova.android.weather.R;

public class WidgetChooseAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        // Page 0 holds the four sizes, page 1 the one slot that every later page would repeat.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page view as its key, so comparing identity is
        // enough to match a view to its page.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because instantiateItem returns the inflated View as the key object.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, int position) {
        // Passing the container with attachToRoot false lets the layout take its params from the
        // pager without attaching it; the view is attached by addView further down.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_widget_choose, container, false);

        ImageView img1 = itemView.findViewById(R.id.img1);
        ImageView img2 = itemView.findViewById(R.id.img2);
        ImageView img3 = itemView.findViewById(R.id.img3);
        ImageView img4 = itemView.findViewById(R.id.img4);

        TextView weatherTitle1 = itemView.findViewById(R.id.weatherTitle1);
        TextView weatherTitle2 = itemView.findViewById(R.id.weatherTitle2);
        TextView weatherTitle3 = itemView.findViewById(R.id.weatherTitle3);
        TextView weatherTitle4 = itemView.findViewById(R.id.weatherTitle4);

        final ViewGroup weatherLayout1 = itemView.findViewById(R.id.weatherLayout1);
        final ViewGroup weatherLayout2 = itemView.findViewById(R.id.weatherLayout2);
        final ViewGroup weatherLayout3 = itemView.findViewById(R.id.weatherLayout3);
        final ViewGroup weatherLayout4 = itemView.findViewById(R.id.weatherLayout4);

        // Only position 0 gets the four-slot layout; any other position, including any beyond
        // getCount, takes the single-slot branch.
        if (position == 0) {
            weatherLayout1.setVisibility(View.VISIBLE);
            weatherLayout2.setVisibility(View.VISIBLE);
            weatherLayout3.setVisibility(View.VISIBLE);
            weatherLayout4.setVisibility(View.VISIBLE);

            // Titles and images are paired by slot index, not by drawable number: slot 1 shows
            // "4x2" with weather_a_2, slot 2 "5x1" with weather_a_4, slot 3 "4x1" with weather_a_1
            // and slot 4 "5x2" with weather_a_3.
            weatherTitle1.setText("4x2");
            weatherTitle2.setText("5x1");
            weatherTitle3.setText("4x1");
            weatherTitle4.setText("5x2");
            img1.setImageResource(R.drawable.weather_a_2);
            img2.setImageResource(R.drawable.weather_a_4);
            img3.setImageResource(R.drawable.weather_a_1);
            img4.setImageResource(R.drawable.weather_a_3);

            weatherLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            weatherLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            weatherLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            weatherLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Slot 1 keeps the same "4x2" label as on page 0 but shows weather_a_5 instead of
            // weather_a_2.
            weatherTitle1.setText("4x2");

            weatherLayout1.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden slots' space, so slot 1 stays in the
            // same position it has on page 0.
            weatherLayout2.setVisibility(View.INVISIBLE);
            weatherLayout3.setVisibility(View.INVISIBLE);
            weatherLayout4.setVisibility(View.INVISIBLE);

            weatherLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            img1.setImageResource(R.drawable.weather_a_5);
        }

        // PagerAdapter expects instantiateItem to add the page to the container itself;
        // destroyItem later removes this same view.
        container.addView(itemView);
        return itemView;
    }

    public interface ChooseListener {

    }

}
