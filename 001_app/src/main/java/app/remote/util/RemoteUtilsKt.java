/*
 * Static helpers for a remote-device client: parse user-typed host:port text, write a
 * center-cropped JPEG thumbnail, build small sets, pack IPv4 addresses into ints and compare list
 * slices. One helper sends a wallpaper broadcast over an ADB shell and parses the JSON status it
 * returns. Another reports whether app tracing is on, first through the public Trace call and
 * otherwise through a reflective lookup cached in two static fields. Checked exceptions inside the
 * helpers escape unchecked through the private rethrow helper.
 */
package app.remote.util;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import adb.AdbConnection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Trace;
import android.util.Log;

import app.install.HostPort;
import app.install.Item;
import app.install.Status2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

public abstract class RemoteUtilsKt extends RemoteFindScreen {
   /**
    * Value of Trace.TRACE_TAG_APP, read by reflection the first time isTraceEnabled needs the
    * fallback path, then reused on every later call.
    */
   public static long traceTagApp;
   /**
    * Cached reflective handle to Trace.isTagEnabled(long); once set, isTraceEnabled skips the
    * direct Trace.isEnabled attempt and always invokes this method.
    */
   public static Method isTagEnabledMethod;

   public static HostPort parseEndpoint(String text) {
      Intrinsics.checkNotNullParameter(text, "text");
      String normalized = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.trim(text).toString(), '\u3002', '.', false), '\uff0e', '.', false), '\uff1a', ':', false), " ", "", false);
      if (normalized.length() == 0) {
         return null;
      }
      int colonIndex = StringsKt.lastIndexOf(normalized, ':', StringsKt.getLastIndex(normalized), false);
      String host;
      int port;
      // exactly one colon separates host and port
      if (colonIndex > 0 && StringsKt.indexOf(normalized, ':', 0, false) == colonIndex) {
         host = normalized.substring(0, colonIndex);
         Intrinsics.checkNotNullExpressionValue(host, "substring(...)");
         String portText = normalized.substring(colonIndex + 1);
         Intrinsics.checkNotNullExpressionValue(portText, "substring(...)");
         Integer parsedPort = StringsKt.toIntOrNull(portText);
         if (parsedPort == null) {
            return null;
         }
         int portValue = parsedPort.intValue();
         // Only ports 1 through 65535 pass; "host:0", "host:70000" and "host:abc" all return null.
         if (1 > portValue || portValue >= 65536) {
            parsedPort = null;
         }
         if (parsedPort == null) {
            return null;
         }
         port = parsedPort;
      } else {
         // At most one leading '[' and one trailing ']' are removed, and the default port 5555
         // applies, so "[fe80::1]" yields host "fe80::1", port 5555.
         if (normalized.startsWith("[")) {
            normalized = normalized.substring(1);
            Intrinsics.checkNotNullExpressionValue(normalized, "substring(...)");
         }
         if (normalized.endsWith("]")) {
            normalized = normalized.substring(0, normalized.length() - 1);
            Intrinsics.checkNotNullExpressionValue(normalized, "substring(...)");
         }
         host = normalized;
         port = 5555;
      }
      // Final check on the host only: letters, digits, '.', ':' and '-' are allowed, so any other
      // character rejects the whole input.
      Pattern pattern = Pattern.compile("^[0-9A-Za-z.:-]+$");
      Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
      if (!pattern.matcher(host).matches()) {
         return null;
      }
      return new HostPort(host, port);
   }

   public static boolean saveScaledJpeg(Bitmap bitmap, int width, int height, File file) {
      try {
         if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float targetWidth = width;
            float widthRatio = targetWidth / bitmap.getWidth();
            float targetHeight = height;
            // Takes the larger ratio so the image covers the whole target and the excess is
            // cropped; 200x100 into 100x100 gives scale 1, and the 200x100 image is drawn at left
            // -50, top 0, keeping its middle.
            float scale = Math.max(widthRatio, targetHeight / bitmap.getHeight());
            float scaledWidth = bitmap.getWidth() * scale;
            float scaledHeight = bitmap.getHeight() * scale;
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(output, "createBitmap(...)");
            Canvas canvas = new Canvas(output);
            // Fills the target with a solid color before drawing the scaled image.
            canvas.drawColor(-16777216);
            float divisor = 2;
            float left = -(scaledWidth - targetWidth) / divisor;
            float top = -(scaledHeight - targetHeight) / divisor;
            canvas.drawBitmap(bitmap, null, new RectF(left, top, scaledWidth + left, scaledHeight + top), new Paint(2));
            FileOutputStream stream = new FileOutputStream(file);
            boolean compressed;
            try {
               compressed = output.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } catch (Throwable error) {
               try {
                  throw error;
               } finally {
                  kotlin.io.CloseableKt.closeFinally(stream, error);
               }
            }
            // Closes the stream on the success path; the catch above closes it with the error
            // attached before rethrowing.
            kotlin.io.CloseableKt.closeFinally(stream, null);
            output.recycle();
            return compressed;
         }
         // A source bitmap with zero width or height writes nothing and reports false.
         return false;
      } catch (Throwable undeclared) {
         // I/O errors such as a missing directory escape unchecked through rethrow instead of
         // returning false.
         throw rethrow(undeclared);
      }
   }

   public static Set singletonSet(Object element) {
      Set set = Collections.singleton(element);
      Intrinsics.checkNotNullExpressionValue(set, "singleton(...)");
      return set;
   }

   public static Set setOf(Object... elements) {
      Object set;
      // Zero and one element use the shared empty set and a singleton; larger inputs use a
      // LinkedHashSet that keeps first-seen order and drops duplicates.
      switch (elements.length) {
         case 0:
            set = EmptySet.INSTANCE;
            break;
         case 1:
            set = singletonSet(elements[0]);
            break;
         default:
            set = new LinkedHashSet<>(MapsKt.mapCapacity(elements.length));

            for (Object element : elements) {
               ((Set) set).add(element);
            }

            return (Set) set;
      }

      return (Set<Object>) set;
   }

   public static int ipToInt(Inet4Address address) {
      byte[] bytes = address.getAddress();
      Intrinsics.checkNotNullExpressionValue(bytes, "getAddress(...)");
      int length = bytes.length;
      int result = 0;

      for (int index = 0; index < length; ++index) {
         result = result << 8 | bytes[index] & 255;
      }

      return result;
   }

   public static final double longToUnitDouble(long value) {
      // Splits off the low 11 bits so the top 53 bits are treated as unsigned; the sum is the
      // value read as an unsigned 64-bit number, so -1 maps to about 1.8e19.
      return (double) (value >>> 11) * 2048 + (value & 0x7ffL);
   }

   /**
    * The caller must keep offset + length within the array; elements are compared with null-safe
    * equals.
    */
   public static final boolean arrayMatchesList(Object[] array, int offset, int length, List other) {
      if (length != other.size()) {
         return false;
      } else {
         for (int index = 0; index < length; ++index) {
            if (!Intrinsics.areEqual(array[offset + index], other.get(index))) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * For start < end, the non-reverse case returns delta - start when delta >= start, delta when
    * delta < end - start, else 0; the reverse case tries those two tests in the opposite order and
    * ends with end - start. Example: start 2, end 10, delta 5 gives 3 forward and 5 reverse. When
    * start >= end, it returns 0 in reverse and end - start otherwise.
    */
   public static final int clampDelta(int delta, int start, int end, boolean reverse) {
      int result = 0;
      if (start < end) {
         if (!reverse ? start <= delta : end - start > delta) {
            if (reverse) {
               return delta;
            }
            delta -= start;
            return delta;
         }
         if (reverse ? start <= delta : end - start > delta) {
            if (!reverse) {
               return delta;
            }
            delta -= start;
            return delta;
         }
         if (!reverse) {
            return result;
         }
      } else if (reverse) {
         return result;
      }
      result = end - start;
      return result;
   }

   public static Status2 sendWallpaperBroadcast(int userId, String extras, AdbConnection session) throws java.io.IOException {
      StringBuilder command = new StringBuilder("am broadcast --user ");
      command.append(userId);
      command.append(" -a com.prinovik.desktop.WALLPAPER_INBOX ");
      // Extras are appended verbatim, so the caller must supply already-quoted shell arguments.
      command.append(extras);
      // Merges stderr into the captured output so an error line is scanned the same way as normal
      // output.
      command.append(" 2>&1");
      List lines = StringsKt.lines(session.execShell(command.toString(), 30));
      ListIterator iterator = lines.listIterator(lines.size());

      String completedLine;
      // Walks the output from the last line backward and stops at the first line that mentions
      // "Broadcast completed"; if none is found the method returns null.
      do {
         if (!iterator.hasPrevious()) {
            completedLine = null;
            break;
         }

         completedLine = (String) iterator.previous();
      } while (!StringsKt.contains(completedLine, "Broadcast completed", false));

      if (completedLine == null) {
         return null;
      }
      Pattern resultPattern = Pattern.compile("result=(-?\\d+)");
      Intrinsics.checkNotNullExpressionValue(resultPattern, "compile(...)");
      Matcher matcher = resultPattern.matcher(completedLine);
      Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
      kotlin.text.MatchResult match = a.a_2.l(matcher, 0, completedLine);
      // Only a result code of exactly 1 continues; a missing code, 0 or -1 yields null.
      if (!Intrinsics.areEqual(match != null ? (String) match.getGroupValues().get(1) : null, "1")) {
         return null;
      }
      int dataIndex = StringsKt.indexOf(completedLine, "data=\"", 0, false);
      Integer dataStart = dataIndex;
      if (dataIndex < 0) {
         dataStart = null;
      }
      if (dataStart == null) {
         return null;
      }
      int begin = dataStart.intValue() + 6;
      // The payload runs from just after the first data=" to the last double quote on the line, so
      // quotes inside the JSON stay in it.
      int end = StringsKt.lastIndexOf(completedLine, '"', StringsKt.getLastIndex(completedLine), false);
      if (end <= begin) {
         return null;
      }
      Object parsed;
      try {
         String data = completedLine.substring(begin, end);
         Intrinsics.checkNotNullExpressionValue(data, "substring(...)");
         JSONObject object = new JSONObject(data);
         JSONArray array = object.optJSONArray("results");
         List items;
         if (array != null) {
            kotlin.ranges.IntRange range = kotlin.ranges.RangesKt.until(0, array.length());
            ArrayList itemList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            items = itemList;
            Iterator rangeIterator = range.iterator();
            while (((kotlin.ranges.IntProgressionIterator) rangeIterator).hasNext()) {
               JSONObject entry = array.getJSONObject(((kotlin.ranges.IntProgressionIterator) rangeIterator).nextInt());
               String name = entry.optString("name");
               Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
               boolean ok = entry.optBoolean("ok");
               boolean applied = entry.optBoolean("applied");
               String error = entry.optString("error");
               // Blank error strings become null, both per item and at the top level below.
               if (error.length() == 0) {
                  error = null;
               }
               itemList.add(new Item(name, ok, applied, error));
            }
         } else {
            items = null;
         }
         List results = items == null ? kotlin.collections.EmptyList.INSTANCE : items;
         boolean ok = object.optBoolean("ok");
         String pkgText = object.optString("pkg");
         String pkg = pkgText.length() == 0 ? null : pkgText;
         // count, max and storage stay null when the key is absent, so a real 0 or false is kept
         // distinct from a missing value.
         Integer count = object.has("count") ? Integer.valueOf(object.optInt("count")) : null;
         Integer max = object.has("max") ? Integer.valueOf(object.optInt("max")) : null;
         Boolean storage = object.has("storage") ? Boolean.valueOf(object.optBoolean("storage")) : null;
         String errorText = object.optString("error");
         String error = errorText.length() == 0 ? null : errorText;
         parsed = new Status2(ok, pkg, count, max, storage, error, results);
      } catch (Throwable e) {
         parsed = kotlin.ResultKt.createFailure(e);
      }
      // Any JSON parse or field error inside the try becomes a null return instead of an
      // exception.
      if (parsed instanceof kotlin.Result.Failure) {
         return null;
      }
      return (Status2) parsed;
   }

   public static boolean isTraceEnabled() {
      try {
         if (isTagEnabledMethod == null) {
            // Used only until the reflective method has been cached; if the direct call is missing
            // on the running platform, the linkage error is caught and the reflective path runs.
            return Trace.isEnabled();
         }
      } catch (NoSuchMethodError | NoClassDefFoundError e) {
         // fall back to the reflective lookup below
      }
      boolean enabled;
      try {
         if (isTagEnabledMethod == null) {
            traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
            Class[] parameterTypes = {long.class};
            isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", parameterTypes);
         }
         enabled = (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
      } catch (Exception e) {
         // An exception thrown by isTagEnabled itself is unwrapped and rethrown; lookup or access
         // failures are logged and reported as tracing disabled.
         if (e instanceof InvocationTargetException) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
               throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
         }
         Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
         enabled = false;
      }
      return enabled;
   }

   // rethrows a checked throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is erased, so the cast never fails, the original throwable propagates unchanged, and the
      // method never returns; its return type only lets callers write "throw rethrow(e)".
      throw (T) thrown;
   }
}
