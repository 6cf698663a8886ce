package uk.ac.lanmevex.catwalk.gen;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.Locale;

/*
 * A generator of types that are not true objects, but are included implicitly in 
 * Java. This includes, for example, charsets, locales and dates.
 */
public class PlatformGenerator extends SlaveGenerator
{
   private static String[] charsets = {
      "UTF-8", "ISO-8859-1", "UTF-16", "ISO-8859-2", "UTF-16LE", "ISO-8859-6",
      "UTF-16BE", "UTF-32", "US-ASCII", "GBK", "x-ISCII91"
   };
   
   private static String[] locales = {
      "en_GB", "fr_FR", "de_DE", "zh_CN", "pt_PT", "en_US", "fr_CH", "de_AT",
      "zh_HK", "pt_BR", "en_CA", "fr_CA", "it_IT", "ar_SA", "hi_IN" 
   };
   
   private Charset getCharsetValue(int index)
   {
     // With 11 names, index 12 maps to charsets[1]. Index 0 is returned as null before this point,
     // so charsets[0] is first reached at index 11.
     int chardex = index % charsets.length;
     return Charset.forName(charsets[chardex]);
   }
   
   // locale string has the format language_country
   private Locale getLocaleValue(int index)
   {
      int locdex = index % locales.length;
      // Every entry must contain exactly one underscore, or pair[1] does not exist.
      String[] pair = locales[locdex].split("_");
      return new Locale(pair[0], pair[1]);
   }
   
   private Date getDateValue(int index)
   {
      long date = 0; 
      
      // The result is index × 250,000,000,000 ms after the epoch, reduced modulo Long.MAX_VALUE so
      // it stays non-negative. Example: index 2 gives 500,000,000,000 ms. The loop runs once per
      // index step.
      for (int i = 0; i < index; i++)
      {
         // step forward by a fixed interval for each index
         final long interval = 250000000000L;
         date = (date + interval) % Long.MAX_VALUE;
      }
      
      return new Date(date); 
   }
   
   @SuppressWarnings("unchecked")
   public <T> T getValue(Class<T> type, int index) 
         throws InstantiationException 
   {
      T result;
      
      // skip the null value (index 0) when trivial tests are not wanted
      if (skipTrivialTests()) index++;
      
      if (index == 0)
      {
         result = null;
      }
      else if (type == Charset.class)
      {
         result =  (T) getCharsetValue(index);
      }
      else if (type == Locale.class)
      {
         result = (T) getLocaleValue(index);
      }
      else if (type == Date.class)
      {
         result = (T) getDateValue(index);
      }
      else
      {
         throw new InstantiationException("Type is not a platform-dependent " + 
               "type: " + type.getSimpleName());
      }
      
      return result;
   }
   
   public <T> boolean canCreate(Class<T> type)
   {
      if (type == Charset.class ||
          type == Locale.class || 
          type == Date.class)
      {
         return true;
      }
      else
      {
         return false;
      }
   }
}
