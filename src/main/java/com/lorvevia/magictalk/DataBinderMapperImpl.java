/*
 * Maps layout resource ids to the generated data-binding classes for twelve layouts. A layout id
 * is first translated through INTERNAL_LAYOUT_ID_LOOKUP to a local constant from 1 to 12.
 * getDataBinder then checks the root view's tag against an expected decrypted string and
 * constructs the matching binding. getLayoutId goes the other way, from a tag string to a layout
 * id via InnerLayoutIdLookup, and convertBrIdToString names binding variable ids via
 * InnerBrLookup.
 */
package com.lorvevia.magictalk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvevia.magictalk.databinding.ActivitySettingBindingImpl;
import com.lorvevia.magictalk.databinding.FragmentFavoriteBindingImpl;
import com.lorvevia.magictalk.databinding.FragmentSettingBindingImpl;
import com.lorvevia.magictalk.databinding.ItemFavoriteAudioBindingImpl;
import com.lorvevia.magictalk.databinding.ItemFavoriteVideoBindingImpl;
import com.lorvevia.magictalk.databinding.ItemPlayerVideoDownloadBindingImpl;
import com.lorvevia.magictalk.databinding.ItemShieldAudioAlbumBindingImpl;
import com.lorvevia.magictalk.databinding.ItemVideoReportBindingImpl;
import com.lorvevia.magictalk.databinding.ItemVideoReportCustomBindingImpl;
import com.lorvevia.magictalk.databinding.MineListEmptyDefaultBindingImpl;
import com.lorvevia.magictalk.databinding.ViewDownloadPlayerBindingImpl;
import com.lorvevia.magictalk.databinding.ViewVideoReportBindingImpl;

import app.StringDecryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key. A local id of 0
   * therefore means the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITYSETTING = 1;

  private static final int LAYOUT_FRAGMENTFAVORITE = 2;

  private static final int LAYOUT_FRAGMENTSETTING = 3;

  private static final int LAYOUT_ITEMFAVORITEAUDIO = 4;

  private static final int LAYOUT_ITEMFAVORITEVIDEO = 5;

  private static final int LAYOUT_ITEMPLAYERVIDEODOWNLOAD = 6;

  private static final int LAYOUT_ITEMSHIELDAUDIOALBUM = 7;

  private static final int LAYOUT_ITEMVIDEOREPORT = 8;

  private static final int LAYOUT_ITEMVIDEOREPORTCUSTOM = 9;

  private static final int LAYOUT_MINELISTEMPTYDEFAULT = 10;

  private static final int LAYOUT_VIEWDOWNLOADPLAYER = 11;

  private static final int LAYOUT_VIEWVIDEOREPORT = 12;

  /**
   * Filled once in the static initializer below, and its capacity of 12 matches the twelve
   * entries. Adding a layout needs a new constant here, a put below, a case in getDataBinder and a
   * key in InnerLayoutIdLookup.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorite, LAYOUT_FRAGMENTFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorite_audio, LAYOUT_ITEMFAVORITEAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorite_video, LAYOUT_ITEMFAVORITEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_player_video_download, LAYOUT_ITEMPLAYERVIDEODOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_shield_audio_album, LAYOUT_ITEMSHIELDAUDIOALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_report, LAYOUT_ITEMVIDEOREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_report_custom, LAYOUT_ITEMVIDEOREPORTCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_list_empty_default, LAYOUT_MINELISTEMPTYDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_download_player, LAYOUT_VIEWDOWNLOADPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_report, LAYOUT_VIEWVIDEOREPORT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_setting maps to 3 and selects the FragmentSettingBindingImpl
    // case. Any layout id not in the table maps to 0, skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout a null tag is reported as RuntimeException rather than a null result.
      if (tag == null) {
        throw new RuntimeException(StringDecryptor.decrypt(""));
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSETTING: {
          // The tag must equal the expected string exactly. Any other tag throws
          // IllegalArgumentException with the actual tag appended to the message, and every case
          // below follows this same pattern.
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        case  LAYOUT_FRAGMENTFAVORITE: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new FragmentFavoriteBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        case  LAYOUT_FRAGMENTSETTING: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new FragmentSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        case  LAYOUT_ITEMFAVORITEAUDIO: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new ItemFavoriteAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        case  LAYOUT_ITEMFAVORITEVIDEO: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new ItemFavoriteVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        case  LAYOUT_ITEMPLAYERVIDEODOWNLOAD: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new ItemPlayerVideoDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        case  LAYOUT_ITEMSHIELDAUDIOALBUM: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new ItemShieldAudioAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        case  LAYOUT_ITEMVIDEOREPORT: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new ItemVideoReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        case  LAYOUT_ITEMVIDEOREPORTCUSTOM: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new ItemVideoReportCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        case  LAYOUT_MINELISTEMPTYDEFAULT: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new MineListEmptyDefaultBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        case  LAYOUT_VIEWDOWNLOADPLAYER: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new ViewDownloadPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
        // Last of the twelve cases. Each case either returns a binding or throws, so for known
        // layouts the switch never falls through to the final return.
        case  LAYOUT_VIEWVIDEOREPORT: {
          if (StringDecryptor.decrypt("").equals(tag)) {
            return new ViewVideoReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException(StringDecryptor.decrypt("") + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked. Even with a non-null tag no binding
    // is built, so this overload returns null for every input that does not throw.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException(StringDecryptor.decrypt(""));
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Unknown tags give a null Integer, which the next line turns into 0 so that unboxing never
    // throws.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 6 return null, because SparseArray.get returns null for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added. The base adapters mapper lets ids from that
    // library resolve alongside this module's ids.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names for binding variable ids 0 to 6. The names are decrypted once, when the class is first
   * initialized, which happens on the first convertBrIdToString call.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, StringDecryptor.decrypt(""));
      sKeys.put(1, StringDecryptor.decrypt(""));
      sKeys.put(2, StringDecryptor.decrypt(""));
      sKeys.put(3, StringDecryptor.decrypt(""));
      sKeys.put(4, StringDecryptor.decrypt(""));
      sKeys.put(5, StringDecryptor.decrypt(""));
      sKeys.put(6, StringDecryptor.decrypt(""));
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string instead of layout id. The keys are
   * decrypted when the class is first initialized, which happens on the first non-null getLayoutId
   * call.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put(StringDecryptor.decrypt(""), R.layout.activity_setting);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.fragment_favorite);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.fragment_setting);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.item_favorite_audio);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.item_favorite_video);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.item_player_video_download);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.item_shield_audio_album);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.item_video_report);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.item_video_report_custom);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.mine_list_empty_default);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.view_download_player);
      sKeys.put(StringDecryptor.decrypt(""), R.layout.view_video_report);
    }
  }
}
