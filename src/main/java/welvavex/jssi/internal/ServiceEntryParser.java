/*
 * Parses an XML string once into a DOM document, then findService scans its service elements for
 * one whose id child matches a given name, ignoring case. For the match, it reads an optional
 * mode, start time, end time and title, and returns them as a ServiceEntry. Every tag name, mode
 * value and date pattern comes from decodeChars, which builds each string by calling reflectively
 * loaded methods that are cached in ReflectionCache.methodCache. Static counters shared by all
 * instances are updated along the way, and their parity only picks which of two argument
 * expressions feeds decodeChars.
 */
package welvavex.jssi.internal;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;


public final class ServiceEntryParser {
   private Document document;
   private static int scratchA;
   /**
    * These static counters are shared by all instances and are updated without synchronization;
    * findService and decodeChars use their values only to pick branches.
    */
   private static int scratchB = 1;
   private static int sequence = 1;
   private static int slot;
   /**
    * The base key value that decodeChars mixes into each decode.
    */
   private static long xorKey = 8253962059950903504L;

   public ServiceEntryParser(String xmlSource) throws ParserConfigurationException, SAXException, IOException {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Refuse external entities; parsers without these features keep their defaults
      try {
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (ParserConfigurationException ignored) {
      }
      // The string is turned into bytes with the platform default charset before parsing.
      this.document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xmlSource.getBytes()));
      // normalize merges adjacent text nodes, so getTextContent returns each element's text in one
      // piece.
      this.document.getDocumentElement().normalize();
   }

   // Returns the service element whose name matches case-insensitively, or null; a date that fails to parse also gives null.
   public final ServiceEntry findService(String name) {
      String title = "";
      // Only the parity of this counter matters; both branches produce the tag name that
      // identifies service elements.
      int counter = sequence + 9;
      slot = counter % 128;
      int parity = counter % 2;

      try {
         Document doc = this.document;
         String encodedService;
         if(parity != 0) {
            float fraction = TypedValue.complexToFraction(1, 0.0F, 1.0F);
            Object[] decodeArgs = new Object[1];
            decodeChars("", 0 >>> (fraction > 2.0F ? 1 : (fraction == 2.0F ? 0 : -1)), decodeArgs);
            encodedService = (String)decodeArgs[0];
         } else {
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            Object[] decodeArgs = new Object[1];
            decodeChars("", (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1)) + 1, decodeArgs);
            encodedService = (String)decodeArgs[0];
         }
         NodeList serviceElements = doc.getElementsByTagName(encodedService.intern());

         int ix = 0;

         // Services are checked in document order, and the first match is returned. A service with
         // no id child is skipped.
         while(ix < serviceElements.getLength()) {
            int next = sequence + 1;
            slot = next % 128;
            int branch = next % 2;
            Element service = (Element)serviceElements.item(ix);
            NodeList uuidNodes;
            if(branch == 0) {
               Object[] decodeArgs = new Object[1];
               decodeChars("", Color.red(0) + 1, decodeArgs);
               String encodedUuid = (String)decodeArgs[0];
               uuidNodes = service.getElementsByTagName(encodedUuid.intern());
            } else {
               Object[] decodeArgs = new Object[1];
               decodeChars("", Color.red(1) + 1, decodeArgs);
               String encodedUuid = (String)decodeArgs[0];
               uuidNodes = service.getElementsByTagName(encodedUuid.intern());
            }
            if(uuidNodes.getLength() <= 0) {
               ++ix;
               continue;
            }

            String serviceUuid = uuidNodes.item(0).getTextContent();
            // Only the first id child of a service is compared.
            if(!name.equalsIgnoreCase(serviceUuid)) {
               ++ix;
               continue;
            }

            // The defaults are used when a tag is absent: the default boot mode, a start time of
            // the epoch, an end time of Long.MAX_VALUE milliseconds, and an empty title.
            int bootMode = ServiceEntry.BOOT_MODE_DEFAULT;
            Date startTime = new Date(0L);
            Date endTime = new Date(Long.MAX_VALUE);
            Object[] decodeArgs1 = new Object[1];
            decodeChars("", TextUtils.indexOf("", "", 0, 0) + 1, decodeArgs1);
            String encodedMode = (String)decodeArgs1[0];
            NodeList modeNodes = service.getElementsByTagName(encodedMode.intern());

            label124:
            if(modeNodes.getLength() > 0) {
               int modeCounter = slot + 111;
               sequence = modeCounter % 128;
               int modeParity = modeCounter % 2;
               String bootModeText;
               if(modeParity == 0) {
                  // This branch reads the second mode node, not the first.
                  bootModeText = modeNodes.item(1).getTextContent().toLowerCase();
                  Object[] decodeArgs2 = new Object[1];
                  decodeChars("", 16777217 << Color.rgb(1, 1, 1), decodeArgs2);
                  String encodedApp = (String)decodeArgs2[0];
                  if(bootModeText.equals(encodedApp.intern())) {
                     bootMode = ServiceEntry.BOOT_MODE_PRIMARY;
                     break label124;
                  }
               } else {
                  bootModeText = modeNodes.item(0).getTextContent().toLowerCase();
                  Object[] decodeArgs2 = new Object[1];
                  decodeChars("", Color.rgb(0, 0, 0) + 16777217, decodeArgs2);
                  String encodedApp = (String)decodeArgs2[0];
                  if(bootModeText.equals(encodedApp.intern())) {
                     bootMode = ServiceEntry.BOOT_MODE_PRIMARY;
                     break label124;
                  }
               }

               long uptime = SystemClock.elapsedRealtime();
               Object[] decodeArgs3 = new Object[1];
               decodeChars("", uptime < 0L ? -1 : (uptime == 0L ? 0 : 1), decodeArgs3);
               String encodedApp = (String)decodeArgs3[0];
               // This second comparison runs only after the first one has missed.
               if(!bootModeText.equals(encodedApp.intern())) {
                  bootMode = ServiceEntry.BOOT_MODE_OTHER;
                  break label124;
               }

               int secondaryCounter = slot + 5;
               sequence = secondaryCounter % 128;
               int secondaryParity = secondaryCounter % 2;
               bootMode = ServiceEntry.BOOT_MODE_SECONDARY;
            }

            Object[] decodeArgs3 = new Object[1];
            decodeChars("", 1 - (ViewConfiguration.getJumpTapTimeout() >> 16), decodeArgs3);
            String encodedStartTime = (String)decodeArgs3[0];
            NodeList startTimeNodes = service.getElementsByTagName(encodedStartTime.intern());
            // The date pattern is decoded and applied with SimpleDateFormat in the default locale.
            // A ParseException here ends the whole search with null.
            if(startTimeNodes.getLength() > 0) {
               String startText = startTimeNodes.item(0).getTextContent();
               Object[] formatArgs = new Object[1];
               decodeChars("", 1 - View.combineMeasuredStates(0, 0), formatArgs);
               String format = ((String)formatArgs[0]).intern();
               startTime = new SimpleDateFormat(format).parse(startText);
            }

            long uptimeNanos = SystemClock.elapsedRealtimeNanos();
            Object[] decodeArgs4 = new Object[1];
            decodeChars("", uptimeNanos < 0L ? -1 : (uptimeNanos == 0L ? 0 : 1), decodeArgs4);
            String encodedEndTime = (String)decodeArgs4[0];
            NodeList endTimeNodes = service.getElementsByTagName(encodedEndTime.intern());
            if(endTimeNodes.getLength() > 0) {
               String endText = endTimeNodes.item(0).getTextContent();
               long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
               Object[] formatArgs = new Object[1];
               decodeChars("", -(packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1)), formatArgs);
               String endFormat = ((String)formatArgs[0]).intern();
               endTime = new SimpleDateFormat(endFormat).parse(endText);
            }

            Object[] decodeArgs5 = new Object[1];
            decodeChars("", 1 - (ViewConfiguration.getLongPressTimeout() >> 16), decodeArgs5);
            String encodedTitle = (String)decodeArgs5[0];
            NodeList titleNodes = service.getElementsByTagName(encodedTitle.intern());
            // Only the first title child is used; without one the title stays an empty string.
            if(titleNodes.getLength() > 0) {
               int titleCounter = slot + 19;
               sequence = titleCounter % 128;
               int titleParity = titleCounter % 2;
               title = titleNodes.item(0).getTextContent();
            }

            return new ServiceEntry(serviceUuid, bootMode, startTime, endTime, title);
         }

         return null;
      } catch (ParseException parseException) {
         return null;
      }
   }

   // Decodes an obfuscated string through reflectively resolved helpers; the text goes to result[0].
   private static void decodeChars(String value, int key, Object[] result) {
      try {
         Object source;
         // A null value is passed on as a null array instead of being converted.
         if(value == null) {
            source = value;
         } else {
            int next = scratchA + 83;
            scratchB = next % 128;
            int parity = next % 2;
            source = value.toCharArray();
         }

         char[] chars = (char[])source;
         DecodeCursor processor = new DecodeCursor();
         // The input chars are first run through DecodeCursor.transform with a key derived from
         // xorKey and the given key; the loop below then rewrites the result in place.
         char[] data = DecodeCursor.transform(xorKey ^ 0x9b272eb4b192eaf7L, chars, key);
         // The first four chars are not rewritten by the loop. They are mixed into each later
         // char's key bits and are dropped from the returned string.
         processor.index = 4;

         // Nothing in this method advances processor.index, so the loop ends only if the second
         // reflected call moves it forward.
         while(processor.index < data.length) {
            int current = processor.index;
            int next = scratchB + 81;
            scratchA = next % 128;
            int parity = next % 2;
            processor.position = current - 4;
            // Each char is paired with one of the first four chars, chosen by its index mod 4:
            // index 9 uses data[1].
            long keyBits = (long)(data[current] ^ data[current % 4]);
            long position = (long)processor.position;
            long ourKey = xorKey;

            Map methodMap;
            char decodedChar;
            try {
               Object[] decodeArgs = new Object[]{keyBits, position, ourKey};
               methodMap = ReflectionCache.methodCache;
               // The method is looked up once by class and name, then kept in the shared method
               // cache under this integer key, so later decodes skip the lookup.
               Object methodObject = methodMap.get(-906446429);
               if(methodObject == null) {
                  int classKey = 1030 - (ViewConfiguration.getLongPressTimeout() >> 16);
                  char classChar = (char)TextUtils.indexOf("", "", 0, 0);
                  float scrollFriction = ViewConfiguration.getScrollFriction();
                  Class clazz = (Class)ReflectionCache.loadClass(classKey, classChar, (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)) + 76);
                  Class[] paramClasses = new Class[]{long.class, long.class, long.class};
                  methodObject = clazz.getMethod("", paramClasses);
                  methodMap.put(-906446429, methodObject);
               }

               Method method = (Method)methodObject;
               decodedChar = (Character)method.invoke(null, decodeArgs);
            } catch (Throwable throwable) {
               // Method.invoke wraps exceptions thrown by the target method, so the cause is
               // rethrown when there is one, and the original throwable otherwise.
               Throwable cause = throwable.getCause();
               if(cause != null) {
                  throw cause;
               }

               throw throwable;
            }
            data[current] = decodedChar;

            try {
               Object[] decodeArgs1 = new Object[]{processor, processor};
               // The second helper is cached the same way, under its own key, and receives the
               // cursor twice.
               Object processorObject = methodMap.get(669862682);
               if(processorObject == null) {
                  Class processorClass = (Class)ReflectionCache.loadClass(8993 - ExpandableListView.getPackedPositionChild(0L), (char)TextUtils.indexOf("", ""), TextUtils.indexOf("", '0', 0, 0) + 67);
                  processorObject = processorClass.getMethod("", Object.class, Object.class);
                  methodMap.put(669862682, processorObject);
               }

               Method processorMethod = (Method)processorObject;
               processorMethod.invoke(null, decodeArgs1);
            } catch (Throwable throwable) {
               Throwable cause = throwable.getCause();
               if(cause != null) {
                  throw cause;
               }

               throw throwable;
            }
         }

         // The string returned in result[0] is everything after the four leading chars.
         result[0] = new String(data, 4, data.length - 4);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
