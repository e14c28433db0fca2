/*
 * Turns a typed name of two to ten letters into one picture. Each letter is mapped to a drawable
 * resource, the decoded bitmaps are laid side by side on a new canvas, and the strip is centred on
 * a white square. The done button checks the name, builds and previews the square, then rebinds
 * the save button so that it holds that exact bitmap and name. Saving goes through the generated
 * permission dispatcher, which runs saveImage once storage permission is held and writes a JPEG
 * into a public pictures folder. An interstitial ad is created and requested when the view is
 * built, and shown on each done press if it is ready.
 */
package com.veldara.xam3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher annotation processor generates MainFragmentPermissionsDispatcher from
 * this class. It supplies saveImageWithPermissionCheck and the result handler that
 * onRequestPermissionsResult forwards to.
 */
@RuntimePermissions
public class MainFragment extends Fragment {

    /**
     * View references are filled in onCreateView and point into the current view hierarchy only.
     */
    Button done_btn;
    Button save_btn;
    EditText name_et;
    ImageView preview_iv;
    /**
     * Created and given its single load request in onCreateView; showIntAd reads it on every done
     * press.
     */
    private InterstitialAd mInterstitialAd;

    View view;
    /**
     * Taken from the inflated view and reused for resource lookups, bitmap decoding, the ad and
     * every toast, including the one in saveImage.
     */
    Context context;
    /**
     * Suffix appended to each letter to form a drawable name; it is read once per view creation
     * from the fragment arguments.
     */
    int position;

    Uri URI = null;
    String ImagePath;

    /**
     * Builds the view: it inflates the layout, caches views and context, reads the position,
     * prepares the ad and installs the done listener, which does all the image work. It returns
     * the inflated root.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Passing false keeps the layout detached; the fragment manager attaches the returned view
        // to the container itself.
        view = inflater.inflate(R.layout.main_fragment_layout,container, false);
        context = view.getContext();
        // Precondition: the fragment must be created with an arguments Bundle, since getInt is
        // called on it directly. A Bundle without the key p yields 0, so every drawable would then
        // be looked up with suffix 0.
        position = this.getArguments().getInt("p");

        done_btn = view.findViewById(R.id.done_btn);
        save_btn = view.findViewById(R.id.save_btn);
        preview_iv = view.findViewById(R.id.imageview);
        name_et = view.findViewById(R.id.name_et);

        // The ad must exist before loadIntAd runs, because loadIntAd calls loadAd on the field
        // without a null check. createNewIntAd also needs context, which is set above.
        mInterstitialAd = createNewIntAd();
        loadIntAd();

        // Each press rebuilds the image from the current text. A previous result stays bound to
        // the save button until a new name succeeds and replaces the listener.
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs before the name is checked, so an ad can appear even for a name that
                // is then rejected. It shows only when the single requested ad has finished
                // loading.
                showIntAd();
                // The name is trimmed and lowercased, so drawable names use lowercase letters,
                // which Android resource names require. The same string later becomes the prefix
                // of the saved file name. Example: "  Ana " becomes "ana".
                final String name = name_et.getText().toString().trim().toLowerCase();
                // The pattern accepts one or more ASCII letters and nothing else. "ana" passes.
                // "an a" and "ana1" fail and reach error4, and an empty or all-space field fails
                // too because + needs at least one letter.
                String pattern = "[a-zA-Z]+";
                if (name.matches(pattern)){
                    // Each letter is drawn from a drawable named <letter><position>
                    switch (name.length()) {

                        case 0:
                            // R.string.error1 is passed as a resource id; this makeText overload
                            // resolves the text itself.
                            Toast.makeText(context,R.string.error1,Toast.LENGTH_SHORT).show();
                            return;
                        // A single letter is refused with error2, and no image is drawn or bound
                        // to the save button.
                        case 1:
                            // Here the text is resolved first with getString. The other toasts
                            // pass the id and let makeText resolve it, with the same result.
                            Toast.makeText(context,context.getResources().getString(R.string.error2),Toast.LENGTH_SHORT).show();
                            return;
                        // Two letters: each character becomes a one-letter string, its drawable is
                        // looked up and decoded, and combineTwo joins them before squaring. Cases
                        // 3 to 10 repeat these steps with one more letter each.
                        case 2:
                            String lone;
                            String ltwo;
                            int loneid;
                            int ltwoid;
                            Bitmap one;
                            Bitmap two;
                            // Example: with position 4 and the name "jo", the drawables looked up
                            // are j4 and o4.
                            lone = Character.toString(name.charAt(0));
                            ltwo = Character.toString(name.charAt(1));
                            // getIdentifier returns 0 when no drawable has that name. Resources
                            // are looked up in package com.veldara.xam3, as written, not in whatever
                            // package the context reports.
                            loneid = context.getResources().getIdentifier(lone+ String.valueOf(position),"drawable","com.veldara.xam3");
                            ltwoid = context.getResources().getIdentifier(ltwo+ String.valueOf(position),"drawable","com.veldara.xam3");
                            one = BitmapFactory.decodeResource(context.getResources(),loneid);
                            two = BitmapFactory.decodeResource(context.getResources(),ltwoid);
                            // The strip is joined first and then squared. The squared bitmap is
                            // both previewed and later saved, so the file matches the preview
                            // apart from JPEG compression.
                            final Bitmap result1 = createSquaredBitmap(combineTwo(one,two));
                            preview_iv.setImageBitmap(result1);

                            // This replaces any listener set for an earlier name, so the save
                            // button refers to the latest built image. Before the first built
                            // image, this code sets no save listener at all.
                            save_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The save goes through the generated dispatcher rather than
                                    // calling saveImage directly. The dispatcher calls saveImage
                                    // at once when storage permission is held and otherwise asks
                                    // the user first, with the answer arriving in
                                    // onRequestPermissionsResult. result1 and name are captured as
                                    // final values so the later click still sees them.
                                    MainFragmentPermissionsDispatcher.saveImageWithPermissionCheck(MainFragment.this,result1,name);
                                }
                            });
                            // Returning here skips the error3 toast after the switch; every
                            // handled length ends the same way.
                            return;
                        // Three letters: same pattern, joined by combineThree.
                        case 3:
                            String lone2;
                            String ltwo2;
                            String lthree2;
                            int loneid2;
                            int ltwoid2;
                            int lthreeid2;
                            Bitmap one2;
                            Bitmap two2;
                            Bitmap three2;

                            lone2 = Character.toString(name.charAt(0));
                            ltwo2 = Character.toString(name.charAt(1));
                            lthree2 = Character.toString(name.charAt(2));

                            // The ids are looked up in a mixed order. Each id is still decoded
                            // into its own letter's bitmap and passed to the combiner in letter
                            // order, so the order of these lookup calls has no effect on the
                            // image.
                            loneid2 = context.getResources().getIdentifier(lone2+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lthreeid2 = context.getResources().getIdentifier(lthree2+ String.valueOf(position),"drawable","com.veldara.xam3");
                            ltwoid2 = context.getResources().getIdentifier(ltwo2+ String.valueOf(position),"drawable","com.veldara.xam3");

                            one2 = BitmapFactory.decodeResource(context.getResources(),loneid2);
                            two2 = BitmapFactory.decodeResource(context.getResources(),ltwoid2);
                            three2 = BitmapFactory.decodeResource(context.getResources(),lthreeid2);

                            // Example: "ana" with position 2 decodes a2, n2 and a2 again; a
                            // repeated letter is decoded once for each place it appears.
                            final Bitmap result2= createSquaredBitmap(combineThree(one2,two2,three2));
                            preview_iv.setImageBitmap(result2);
                            save_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainFragmentPermissionsDispatcher.saveImageWithPermissionCheck(MainFragment.this,result2,name);
                                }
                            });
                            return;
                        // Four letters: the same steps with one more lookup, passed to
                        // combineFour.
                        case 4:
                            String lone3;
                            String ltwo3;
                            String lthree3;
                            String lfour3;
                            int loneid3;
                            int ltwoid3;
                            int lthreeid3;
                            int lfourid3;
                            Bitmap one3;
                            Bitmap two3;
                            Bitmap three3;
                            Bitmap four3;

                            lone3 = Character.toString(name.charAt(0));
                            ltwo3 = Character.toString(name.charAt(1));
                            lthree3 = Character.toString(name.charAt(2));
                            lfour3= Character.toString(name.charAt(3));

                            loneid3 = context.getResources().getIdentifier(lone3+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfourid3 = context.getResources().getIdentifier(lfour3+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lthreeid3 = context.getResources().getIdentifier(lthree3+ String.valueOf(position),"drawable","com.veldara.xam3");
                            ltwoid3 = context.getResources().getIdentifier(ltwo3+ String.valueOf(position),"drawable","com.veldara.xam3");
                            one3 = BitmapFactory.decodeResource(context.getResources(),loneid3);
                            two3 = BitmapFactory.decodeResource(context.getResources(),ltwoid3);
                            three3 = BitmapFactory.decodeResource(context.getResources(),lthreeid3);
                            four3 = BitmapFactory.decodeResource(context.getResources(),lfourid3);

                            // The preview and saved image for four letters come from combineFour
                            // followed by createSquaredBitmap, exactly as in the shorter cases.
                            final Bitmap result3= createSquaredBitmap(combineFour(one3,two3,three3,four3));
                            preview_iv.setImageBitmap(result3);

                            save_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainFragmentPermissionsDispatcher.saveImageWithPermissionCheck(MainFragment.this,result3,name);
                                }
                            });
                            return;
                        // Five letters, joined by combineFive.
                        case 5:
                            String lone4;
                            String ltwo4;
                            String lthree4;
                            String lfour4;
                            String lfive4;
                            int loneid4;
                            int ltwoid4;
                            int lthreeid4;
                            int lfourid4;
                            int lfiveid4;
                            Bitmap one4;
                            Bitmap two4;
                            Bitmap three4;
                            Bitmap four4;
                            Bitmap five4;

                            lone4 = Character.toString(name.charAt(0));
                            ltwo4 = Character.toString(name.charAt(1));
                            lthree4= Character.toString(name.charAt(2));
                            lfour4= Character.toString(name.charAt(3));
                            lfive4= Character.toString(name.charAt(4));

                            loneid4 = context.getResources().getIdentifier(lone4+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfourid4 = context.getResources().getIdentifier(lfour4+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lthreeid4 = context.getResources().getIdentifier(lthree4+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfiveid4 = context.getResources().getIdentifier(lfive4+ String.valueOf(position),"drawable","com.veldara.xam3");
                            ltwoid4 = context.getResources().getIdentifier(ltwo4+ String.valueOf(position),"drawable","com.veldara.xam3");
                            one4 = BitmapFactory.decodeResource(context.getResources(),loneid4);
                            two4 = BitmapFactory.decodeResource(context.getResources(),ltwoid4);
                            three4 = BitmapFactory.decodeResource(context.getResources(),lthreeid4);
                            four4 = BitmapFactory.decodeResource(context.getResources(),lfourid4);
                            five4 = BitmapFactory.decodeResource(context.getResources(),lfiveid4);

                            // With five letters of equal width W, the strip is 5W wide, so the
                            // square is 5W on each side.
                            final Bitmap result4= createSquaredBitmap(combineFive(one4,two4,three4,four4,five4));
                            preview_iv.setImageBitmap(result4);
                            save_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainFragmentPermissionsDispatcher.saveImageWithPermissionCheck(MainFragment.this,result4,name);
                                }
                            });
                            return;

                        // Six letters, joined by combineSix.
                        case 6:
                            String lone5;
                            String ltwo5;
                            String lthree5;
                            String lfour5;
                            String lfive5;
                            String lsix5;

                            int loneid5;
                            int ltwoid5;
                            int lthreeid5;
                            int lfourid5;
                            int lfiveid5;
                            int lsixid5;
                            Bitmap one5;
                            Bitmap two5;
                            Bitmap three5;
                            Bitmap four5;
                            Bitmap five5;
                            Bitmap six5;

                            lone5 = Character.toString(name.charAt(0));
                            ltwo5 = Character.toString(name.charAt(1));
                            lthree5= Character.toString(name.charAt(2));
                            lfour5= Character.toString(name.charAt(3));
                            lfive5= Character.toString(name.charAt(4));
                            lsix5= Character.toString(name.charAt(5));

                            loneid5 = context.getResources().getIdentifier(lone5+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfourid5 = context.getResources().getIdentifier(lfour5+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lthreeid5 = context.getResources().getIdentifier(lthree5+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfiveid5 = context.getResources().getIdentifier(lfive5+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lsixid5 = context.getResources().getIdentifier(lsix5+ String.valueOf(position),"drawable","com.veldara.xam3");
                            ltwoid5 = context.getResources().getIdentifier(ltwo5+ String.valueOf(position),"drawable","com.veldara.xam3");
                            one5 = BitmapFactory.decodeResource(context.getResources(),loneid5);
                            two5 = BitmapFactory.decodeResource(context.getResources(),ltwoid5);
                            three5 = BitmapFactory.decodeResource(context.getResources(),lthreeid5);
                            four5 = BitmapFactory.decodeResource(context.getResources(),lfourid5);
                            five5 = BitmapFactory.decodeResource(context.getResources(),lfiveid5);
                            six5 = BitmapFactory.decodeResource(context.getResources(),lsixid5);

                            final Bitmap result5= createSquaredBitmap(combineSix(one5,two5,three5,four5,five5,six5));
                            preview_iv.setImageBitmap(result5);
                            save_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainFragmentPermissionsDispatcher.saveImageWithPermissionCheck(MainFragment.this,result5,name);
                                }
                            });
                            return;
                        // Seven letters, joined by combineSeven.
                        case 7:
                            String lone6;
                            String ltwo6;
                            String lthree6;
                            String lfour6;
                            String lfive6;
                            String lsix6;
                            String lseven6;

                            int loneid6;
                            int ltwoid6;
                            int lthreeid6;
                            int lfourid6;
                            int lfiveid6;
                            int lsixid6;
                            int lsevenid6;
                            Bitmap one6;
                            Bitmap two6;
                            Bitmap three6;
                            Bitmap four6;
                            Bitmap five6;
                            Bitmap six6;
                            Bitmap seven6;

                            lone6 = Character.toString(name.charAt(0));
                            ltwo6 = Character.toString(name.charAt(1));
                            lthree6= Character.toString(name.charAt(2));
                            lfour6= Character.toString(name.charAt(3));
                            lfive6= Character.toString(name.charAt(4));
                            lsix6= Character.toString(name.charAt(5));
                            lseven6= Character.toString(name.charAt(6));

                            loneid6 = context.getResources().getIdentifier(lone6+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfourid6 = context.getResources().getIdentifier(lfour6+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lthreeid6 = context.getResources().getIdentifier(lthree6+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfiveid6 = context.getResources().getIdentifier(lfive6+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lsixid6 = context.getResources().getIdentifier(lsix6+ String.valueOf(position),"drawable","com.veldara.xam3");
                            ltwoid6 = context.getResources().getIdentifier(ltwo6+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lsevenid6 = context.getResources().getIdentifier(lseven6+ String.valueOf(position),"drawable","com.veldara.xam3");
                            one6 = BitmapFactory.decodeResource(context.getResources(),loneid6);
                            two6 = BitmapFactory.decodeResource(context.getResources(),ltwoid6);
                            three6 = BitmapFactory.decodeResource(context.getResources(),lthreeid6);
                            four6 = BitmapFactory.decodeResource(context.getResources(),lfourid6);
                            five6 = BitmapFactory.decodeResource(context.getResources(),lfiveid6);
                            six6 = BitmapFactory.decodeResource(context.getResources(),lsixid6);
                            seven6 = BitmapFactory.decodeResource(context.getResources(),lsevenid6);

                            final Bitmap result6= createSquaredBitmap(combineSeven(one6,two6,three6,four6,five6,six6,seven6));
                            preview_iv.setImageBitmap(result6);
                            save_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainFragmentPermissionsDispatcher.saveImageWithPermissionCheck(MainFragment.this,result6,name);
                                }
                            });
                            return;
                        // Eight letters, joined by combineEight.
                        case 8:
                            String lone7;
                            String ltwo7;
                            String lthree7;
                            String lfour7;
                            String lfive7;
                            String lsix7;
                            String lseven7;
                            String leight7;

                            int loneid7;
                            int ltwoid7;
                            int lthreeid7;
                            int lfourid7;
                            int lfiveid7;
                            int lsixid7;
                            int lsevenid7;
                            int leightid7;

                            Bitmap one7;
                            Bitmap two7;
                            Bitmap three7;
                            Bitmap four7;
                            Bitmap five7;
                            Bitmap six7;
                            Bitmap seven7;
                            Bitmap eight7;

                            lone7 = Character.toString(name.charAt(0));
                            ltwo7 = Character.toString(name.charAt(1));
                            lthree7 = Character.toString(name.charAt(2));
                            lfour7 = Character.toString(name.charAt(3));
                            lfive7 = Character.toString(name.charAt(4));
                            lsix7 = Character.toString(name.charAt(5));
                            lseven7 = Character.toString(name.charAt(6));
                            leight7 = Character.toString(name.charAt(7));

                            loneid7 = context.getResources().getIdentifier(lone7+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfourid7 = context.getResources().getIdentifier(lfour7+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lthreeid7 = context.getResources().getIdentifier(lthree7+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfiveid7 = context.getResources().getIdentifier(lfive7+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lsixid7 = context.getResources().getIdentifier(lsix7+ String.valueOf(position),"drawable","com.veldara.xam3");
                            ltwoid7 = context.getResources().getIdentifier(ltwo7+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lsevenid7 = context.getResources().getIdentifier(lseven7+ String.valueOf(position),"drawable","com.veldara.xam3");
                            leightid7 = context.getResources().getIdentifier(leight7+ String.valueOf(position),"drawable","com.veldara.xam3");
                            one7 = BitmapFactory.decodeResource(context.getResources(),loneid7);
                            two7 = BitmapFactory.decodeResource(context.getResources(),ltwoid7);
                            three7 = BitmapFactory.decodeResource(context.getResources(),lthreeid7);
                            four7 = BitmapFactory.decodeResource(context.getResources(),lfourid7);
                            five7 = BitmapFactory.decodeResource(context.getResources(),lfiveid7);
                            six7 = BitmapFactory.decodeResource(context.getResources(),lsixid7);
                            seven7= BitmapFactory.decodeResource(context.getResources(),lsevenid7);
                            eight7 = BitmapFactory.decodeResource(context.getResources(),leightid7);

                            final Bitmap result7= createSquaredBitmap(combineEight(one7,two7,three7,four7,five7,six7,seven7,eight7));
                            preview_iv.setImageBitmap(result7);
                            save_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainFragmentPermissionsDispatcher.saveImageWithPermissionCheck(MainFragment.this,result7,name);
                                }
                            });
                            return;
                        // Nine letters, joined by combineNine.
                        case 9:
                            String lone8;
                            String ltwo8;
                            String lthree8;
                            String lfour8;
                            String lfive8;
                            String lsix8;
                            String lseven8;
                            String leight8;
                            String lnine8;
                            int loneid8;
                            int ltwoid8;
                            int lthreeid8;
                            int lfourid8;
                            int lfiveid8;
                            int lsixid8;
                            int lsevenid8;
                            int leightid8;
                            int lnineid8;
                            Bitmap one8;
                            Bitmap two8;
                            Bitmap three8;
                            Bitmap four8;
                            Bitmap five8;
                            Bitmap six8;
                            Bitmap seven8;
                            Bitmap eight8;
                            Bitmap nine8;

                            lone8 = Character.toString(name.charAt(0));
                            ltwo8 = Character.toString(name.charAt(1));
                            lthree8 = Character.toString(name.charAt(2));
                            lfour8 = Character.toString(name.charAt(3));
                            lfive8 = Character.toString(name.charAt(4));
                            lsix8 = Character.toString(name.charAt(5));
                            lseven8 = Character.toString(name.charAt(6));
                            leight8 = Character.toString(name.charAt(7));
                            lnine8 = Character.toString(name.charAt(8));
                            loneid8 = context.getResources().getIdentifier(lone8+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfourid8 = context.getResources().getIdentifier(lfour8+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lthreeid8 = context.getResources().getIdentifier(lthree8+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfiveid8 = context.getResources().getIdentifier(lfive8+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lsixid8 = context.getResources().getIdentifier(lsix8+ String.valueOf(position),"drawable","com.veldara.xam3");
                            ltwoid8 = context.getResources().getIdentifier(ltwo8+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lsevenid8 = context.getResources().getIdentifier(lseven8+ String.valueOf(position),"drawable","com.veldara.xam3");
                            leightid8 = context.getResources().getIdentifier(leight8+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lnineid8 = context.getResources().getIdentifier(lnine8+ String.valueOf(position),"drawable","com.veldara.xam3");
                            one8 = BitmapFactory.decodeResource(context.getResources(),loneid8);
                            two8 = BitmapFactory.decodeResource(context.getResources(),ltwoid8);
                            three8 = BitmapFactory.decodeResource(context.getResources(),lthreeid8);
                            four8 = BitmapFactory.decodeResource(context.getResources(),lfourid8);
                            five8 = BitmapFactory.decodeResource(context.getResources(),lfiveid8);
                            six8 = BitmapFactory.decodeResource(context.getResources(),lsixid8);
                            seven8 = BitmapFactory.decodeResource(context.getResources(),lsevenid8);
                            eight8 = BitmapFactory.decodeResource(context.getResources(),leightid8);
                            nine8 = BitmapFactory.decodeResource(context.getResources(),lnineid8);

                            final Bitmap result8= createSquaredBitmap(combineNine(one8,two8,three8,four8,five8,six8,seven8,eight8,nine8));
                            preview_iv.setImageBitmap(result8);
                            save_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainFragmentPermissionsDispatcher.saveImageWithPermissionCheck(MainFragment.this,result8,name);
                                }
                            });
                            return;
                        // Ten letters is the longest name handled. An eleven-letter name such as
                        // "abcdefghijk" matches no case and falls through to the error3 toast.
                        case 10:
                            String lone9;
                            String ltwo9;
                            String lthree9;
                            String lfour9;
                            String lfive9;
                            String lsix9;
                            String lseven9;
                            String leight9;
                            String lnine9;
                            String lten;

                            int loneid9;
                            int ltwoid9;
                            int lthreeid9;
                            int lfourid9;
                            int lfiveid9;
                            int lsixid9;
                            int lsevenid9;
                            int leightid9;
                            int lnineid9;
                            int ltenid;

                            Bitmap one9;
                            Bitmap two9;
                            Bitmap three9;
                            Bitmap four9;
                            Bitmap five9;
                            Bitmap six9;
                            Bitmap seven9;
                            Bitmap eight9;
                            Bitmap nine9;
                            Bitmap ten;

                            lone9 = Character.toString(name.charAt(0));
                            ltwo9 = Character.toString(name.charAt(1));
                            lthree9 = Character.toString(name.charAt(2));
                            lfour9 = Character.toString(name.charAt(3));
                            lfive9 = Character.toString(name.charAt(4));
                            lsix9 = Character.toString(name.charAt(5));
                            lseven9 = Character.toString(name.charAt(6));
                            leight9 = Character.toString(name.charAt(7));
                            lnine9 = Character.toString(name.charAt(8));
                            lten = Character.toString(name.charAt(9));

                            loneid9 = context.getResources().getIdentifier(lone9+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfourid9 = context.getResources().getIdentifier(lfour9+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lthreeid9 = context.getResources().getIdentifier(lthree9+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lfiveid9 = context.getResources().getIdentifier(lfive9+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lsixid9 = context.getResources().getIdentifier(lsix9+ String.valueOf(position),"drawable","com.veldara.xam3");
                            ltwoid9 = context.getResources().getIdentifier(ltwo9+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lsevenid9 = context.getResources().getIdentifier(lseven9+ String.valueOf(position),"drawable","com.veldara.xam3");
                            leightid9 = context.getResources().getIdentifier(leight9+ String.valueOf(position),"drawable","com.veldara.xam3");
                            lnineid9 = context.getResources().getIdentifier(lnine9+ String.valueOf(position),"drawable","com.veldara.xam3");
                            ltenid = context.getResources().getIdentifier(lten+ String.valueOf(position),"drawable","com.veldara.xam3");

                            one9 = BitmapFactory.decodeResource(context.getResources(),loneid9);
                            two9 = BitmapFactory.decodeResource(context.getResources(),ltwoid9);
                            three9 = BitmapFactory.decodeResource(context.getResources(),lthreeid9);
                            four9 = BitmapFactory.decodeResource(context.getResources(),lfourid9);
                            five9 = BitmapFactory.decodeResource(context.getResources(),lfiveid9);
                            six9 = BitmapFactory.decodeResource(context.getResources(),lsixid9);
                            seven9 = BitmapFactory.decodeResource(context.getResources(),lsevenid9);
                            eight9 = BitmapFactory.decodeResource(context.getResources(),leightid9);
                            nine9 = BitmapFactory.decodeResource(context.getResources(),lnineid9);
                            ten = BitmapFactory.decodeResource(context.getResources(),ltenid);
                            // Example: ten letters each W wide give a 10W-wide strip. The square
                            // is then 10W on each side, with white padding above and below the
                            // strip.
                            final Bitmap result9= createSquaredBitmap(combineTen(one9,two9,three9,four9,five9,six9,seven9,eight9,nine9,ten));
                            preview_iv.setImageBitmap(result9);
                            save_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MainFragmentPermissionsDispatcher.saveImageWithPermissionCheck(MainFragment.this,result9,name);
                                }
                            });
                            return;
                    }

                    // Reached for names of more than ten letters
                    Toast.makeText(context,R.string.error3,Toast.LENGTH_SHORT).show();

                }
                else {
                    // Reached for text that is empty or contains a non-letter after trimming.
                    // Nothing is drawn, and the save button keeps any listener it had before.
                    Toast.makeText(context,R.string.error4,Toast.LENGTH_SHORT).show();

                }
            }
        });

        return view;
    }

    /**
     * Places two letter bitmaps in a row on a new bitmap. The width is the sum of both widths and
     * the height is the taller of the two, and the second bitmap is drawn at x equal to its own
     * width. Example: two 100x150 bitmaps give a 200x150 result, with the second at x=100.
     */
    private Bitmap combineTwo(Bitmap one, Bitmap two){
        Bitmap result;
        int w = one.getWidth() + two.getWidth();
        int h = one.getHeight() > two.getHeight() ? one.getHeight() : two.getHeight();

        // A new ARGB_8888 bitmap starts fully transparent. Any area that no letter covers stays
        // transparent until createSquaredBitmap draws the strip over white.
        result = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        // A null Paint draws with default settings, copying the pixels at their own size.
        canvas.drawBitmap(one,0f,0f,null);
        canvas.drawBitmap(two,two.getWidth(),0f,null);

        return result;
    }

    /**
     * The same row layout for three letters. The width sums all three, but the height is taken
     * from the first two only, and the third bitmap is placed at twice the second bitmap's width.
     * With three 100x150 letters: w=300, h=150, and x positions 0, 100 and 200.
     */
    private Bitmap combineThree(Bitmap one, Bitmap two, Bitmap three){
        Bitmap result;
        int w = one.getWidth() + two.getWidth()+three.getWidth();
        int h = one.getHeight() > two.getHeight() ? one.getHeight() : two.getHeight();

        result = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(one,0f,0f,null);
        canvas.drawBitmap(two,two.getWidth(),0f,null);
        canvas.drawBitmap(three,two.getWidth()*2,0f,null);

        return result;
    }

    /**
     * Four letters. The x of the letter at index k, counting from 0, is k times the second
     * bitmap's width. Four 100-wide letters sit at 0, 100, 200 and 300 in a 400-wide strip.
     */
    private Bitmap combineFour(Bitmap one, Bitmap two, Bitmap three, Bitmap four){
        Bitmap result;
        int w = one.getWidth() + two.getWidth()+three.getWidth()+four.getWidth();
        // As in every combiner, the height compares only the first two bitmaps; later letters are
        // drawn from y=0 and share that height.
        int h = one.getHeight() > two.getHeight() ? one.getHeight() : two.getHeight();

        result = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(one,0f,0f,null);
        canvas.drawBitmap(two,two.getWidth(),0f,null);
        canvas.drawBitmap(three,two.getWidth()*2,0f,null);
        canvas.drawBitmap(four,two.getWidth()*3,0f,null);

        return result;
    }

    /**
     * Five letters, placed at multiples 0 to 4 of the second bitmap's width; the width is the sum
     * of all five.
     */
    private Bitmap combineFive(Bitmap one, Bitmap two, Bitmap three, Bitmap four, Bitmap five){
        Bitmap result;
        int w = one.getWidth() + two.getWidth()+three.getWidth()+four.getWidth()+five.getWidth();
        int h = one.getHeight() > two.getHeight() ? one.getHeight() : two.getHeight();

        result = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(one,0f,0f,null);
        canvas.drawBitmap(two,two.getWidth(),0f,null);
        canvas.drawBitmap(three,two.getWidth()*2,0f,null);
        canvas.drawBitmap(four,two.getWidth()*3,0f,null);
        canvas.drawBitmap(five,two.getWidth()*4,0f,null);

        return result;
    }

    /**
     * Six letters, placed at multiples 0 to 5 of the second bitmap's width.
     */
    private Bitmap combineSix(Bitmap one, Bitmap two, Bitmap three, Bitmap four, Bitmap five, Bitmap six){
        Bitmap result;
        int w = one.getWidth() + two.getWidth()+three.getWidth()+four.getWidth()+five.getWidth()+six.getWidth();
        int h = one.getHeight() > two.getHeight() ? one.getHeight() : two.getHeight();

    result = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(one,0f,0f,null);
        canvas.drawBitmap(two,two.getWidth(),0f,null);
        canvas.drawBitmap(three,two.getWidth()*2,0f,null);
        canvas.drawBitmap(four,two.getWidth()*3,0f,null);
        canvas.drawBitmap(five,two.getWidth()*4,0f,null);
        canvas.drawBitmap(six,two.getWidth()*5,0f,null);

        return result;
    }

    /**
     * Seven letters, placed at multiples 0 to 6 of the second bitmap's width.
     */
    private Bitmap combineSeven(Bitmap one, Bitmap two, Bitmap three, Bitmap four, Bitmap five, Bitmap six, Bitmap seven){
        Bitmap result;
        int w = one.getWidth() + two.getWidth()+three.getWidth()+four.getWidth()+five.getWidth()+six.getWidth()+seven.getWidth();
        int h = one.getHeight() > two.getHeight() ? one.getHeight() : two.getHeight();

        result = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(one,0f,0f,null);
        canvas.drawBitmap(two,two.getWidth(),0f,null);
        canvas.drawBitmap(three,two.getWidth()*2,0f,null);
        canvas.drawBitmap(four,two.getWidth()*3,0f,null);
        canvas.drawBitmap(five,two.getWidth()*4,0f,null);
        canvas.drawBitmap(six,two.getWidth()*5,0f,null);
        canvas.drawBitmap(seven,two.getWidth()*6,0f,null);
        return result;
    }

    /**
     * Eight letters, placed at multiples 0 to 7 of the second bitmap's width.
     */
    private Bitmap combineEight(Bitmap one, Bitmap two, Bitmap three, Bitmap four, Bitmap five, Bitmap six, Bitmap seven, Bitmap eight){
        Bitmap result;
        int w = one.getWidth() + two.getWidth()+three.getWidth()+four.getWidth()+five.getWidth()+six.getWidth()+seven.getWidth()+eight.getWidth();
        int h = one.getHeight() > two.getHeight() ? one.getHeight() : two.getHeight();

        result = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(one,0f,0f,null);
        canvas.drawBitmap(two,two.getWidth(),0f,null);
        canvas.drawBitmap(three,two.getWidth()*2,0f,null);
        canvas.drawBitmap(four,two.getWidth()*3,0f,null);
        canvas.drawBitmap(five,two.getWidth()*4,0f,null);
        canvas.drawBitmap(six,two.getWidth()*5,0f,null);
        canvas.drawBitmap(seven,two.getWidth()*6,0f,null);
        canvas.drawBitmap(eight,two.getWidth()*7,0f,null);

        return result;
    }

    /**
     * Nine letters, placed at multiples 0 to 8 of the second bitmap's width.
     */
    private Bitmap combineNine(Bitmap one, Bitmap two, Bitmap three, Bitmap four, Bitmap five, Bitmap six, Bitmap seven, Bitmap eight, Bitmap nine){
        Bitmap result;
        int w = one.getWidth() + two.getWidth()+three.getWidth()+four.getWidth()+five.getWidth()+six.getWidth()+seven.getWidth()+eight.getWidth()+nine.getWidth();
        int h = one.getHeight() > two.getHeight() ? one.getHeight() : two.getHeight();

        result = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(one,0f,0f,null);
        canvas.drawBitmap(two,two.getWidth(),0f,null);
        canvas.drawBitmap(three,two.getWidth()*2,0f,null);
        canvas.drawBitmap(four,two.getWidth()*3,0f,null);
        canvas.drawBitmap(five,two.getWidth()*4,0f,null);
        canvas.drawBitmap(six,two.getWidth()*5,0f,null);
        canvas.drawBitmap(seven,two.getWidth()*6,0f,null);
        canvas.drawBitmap(eight,two.getWidth()*7,0f,null);
        canvas.drawBitmap(nine,two.getWidth()*8,0f,null);

        return result;
    }

    /**
     * Ten letters, placed at multiples 0 to 9 of the second bitmap's width. With ten 100-wide
     * letters, the last one starts at x=900 in a 1000-wide strip.
     */
    private Bitmap combineTen(Bitmap one, Bitmap two, Bitmap three, Bitmap four, Bitmap five, Bitmap six, Bitmap seven, Bitmap eight, Bitmap nine, Bitmap ten){
        Bitmap result;
        int w = one.getWidth() + two.getWidth()+three.getWidth()+four.getWidth()+five.getWidth()+six.getWidth()+seven.getWidth()+eight.getWidth()+nine.getWidth()+ten.getWidth();
        int h = one.getHeight() > two.getHeight() ? one.getHeight() : two.getHeight();

        result = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(one,0f,0f,null);
        canvas.drawBitmap(two,two.getWidth(),0f,null);
        canvas.drawBitmap(three,two.getWidth()*2,0f,null);
        canvas.drawBitmap(four,two.getWidth()*3,0f,null);
        canvas.drawBitmap(five,two.getWidth()*4,0f,null);
        canvas.drawBitmap(six,two.getWidth()*5,0f,null);
        canvas.drawBitmap(seven,two.getWidth()*6,0f,null);
        canvas.drawBitmap(eight,two.getWidth()*7,0f,null);
        canvas.drawBitmap(nine,two.getWidth()*8,0f,null);
        canvas.drawBitmap(ten,two.getWidth()*9,0f,null);

        return result;
    }


    /**
     * Centres any bitmap on a white square whose side is its larger dimension, so the source is
     * never cropped. Example: a 300x150 strip gives a 300x300 square with the strip at (0, 75). A
     * 300x151 strip also lands at y=75, because (300-151)/2 uses integer division.
     */
    private static Bitmap createSquaredBitmap(Bitmap srcBmp) {
        int dim = Math.max(srcBmp.getWidth(), srcBmp.getHeight());
        Bitmap dstBmp = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBmp);
        // The white fill comes first, so transparent pixels in the source come out white. This
        // holds in the preview and in the saved JPEG, which has no alpha channel.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(srcBmp, (dim - srcBmp.getWidth()) / 2, (dim - srcBmp.getHeight()) / 2, null);

        return dstBmp;
    }

    /**
     * Writes the bitmap as a JPEG into a subfolder of the shared Pictures directory, asks the
     * media scanner to index it, and shows a saved toast. If opening, compressing or writing
     * fails, the method prints the stack trace and returns with no toast. Generated dispatcher
     * code calls it, so it stays non-private.
     */
    @NeedsPermission(  android.Manifest.permission.WRITE_EXTERNAL_STORAGE )
    public void saveImage(Bitmap bitmap,String name){

        OutputStream fOut = null;
        // Every saved image goes into this same fixed subfolder of the public pictures directory.
        File imageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"Candlei");
        // The cast keeps only the low 32 bits of the millisecond clock, so the number can be
        // negative and then puts a minus sign in the file name. Two saves of the same name in the
        // same millisecond would target one file, and FileOutputStream replaces an existing file.
        int counter =  (int) System.currentTimeMillis();

        // The boolean result is not checked. If the folder is still missing afterwards, opening
        // the stream below fails and the method returns.
        imageRoot.mkdirs();
        // Example: the name "ana" with counter 12345 gives ana12345.jpg.
        File file = new File(imageRoot, name + counter + ".jpg");

        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Because this returns, fOut cannot be null in the finally block below.
            return;
        }
        try {
            // Quality 80 on the JPEG scale of 0 to 100. Compression writes the entire image to
            // the stream before flush and close; it returns false when a write fails.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut)) return;
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // This runs on every way out of the second try, including the early return after a
            // failed compress. The stream is therefore closed whenever it was opened.
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Asks the media scanner to add the new file so that gallery apps can list it. This is
        // reached only after the stream was written, flushed and closed without an exception.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        // The broadcast uses the fragment's current host context through getContext, while the
        // toast below uses the cached field.
        getContext().sendBroadcast(intent);

        // Shown only after a write that succeeded, on the same context used for the other toasts.
        Toast.makeText(context,R.string.saved,Toast.LENGTH_SHORT).show();


    }


    /**
     * Builds an interstitial bound to the cached context, with the ad unit id taken from string
     * resources. It must run after context is set.
     */
    private InterstitialAd createNewIntAd()
    {
        final InterstitialAd intAd = new InterstitialAd(context);
        intAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // All three callbacks have empty bodies, so loading, failure and closing cause no action
        // in this fragment.
        intAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdFailedToLoad(int errorCode) {}

            @Override
            public void onAdClosed() {}
        });
        return intAd;
    }



    /**
     * Shows the ad only when it exists and has finished loading. Otherwise the press goes on
     * without an ad, and no new request is made here.
     */
    private void showIntAd()
    {
        if(mInterstitialAd != null && mInterstitialAd.isLoaded())
            mInterstitialAd.show();

    }

    /**
     * Sends one default request. Loading is asynchronous, so isLoaded stays false until it
     * completes.
     */
    private void loadIntAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Forwards permission answers to the generated dispatcher, which runs saveImage when storage
     * permission is granted. Without this forward, a save that first needed a permission prompt
     * would not run after the user answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
