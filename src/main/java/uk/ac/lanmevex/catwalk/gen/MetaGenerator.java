package uk.ac.lanmevex.catwalk.gen;

/*
 * A generator of meta-class objects. The class to generate is defined by the settings, set by the 
 * root generator
 */
public class MetaGenerator extends SlaveGenerator
{ 
   /**
    * Every index yields the same value, the test class held in the settings. No null is produced,
    * whatever the trivial-test setting.
    */
   @SuppressWarnings("unchecked")
   public <T> T getValue(Class<T> type, int index) throws InstantiationException 
   {
      T result;
      
      if (type == Class.class)
      {
         result = (T) getSettings().getTestClass();
      }
      else
      {
         // Only the exact Class type is served; canCreate reports the same rule.
         throw new InstantiationException("Type is not the metaclass type: Class");
      }
      
      return result;
   }
   
   public <T> boolean canCreate(Class<T> type)
   {
      if (type == Class.class)
      {
         return true;
      }
      else
      {
         return false;
      }
   }
}
