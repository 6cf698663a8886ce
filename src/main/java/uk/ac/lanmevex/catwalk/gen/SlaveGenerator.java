package uk.ac.lanmevex.catwalk.gen;

import uk.ac.lanmevex.catwalk.core.Settings;

/*
 * A sub-generator of values, controlled by a master generator.
 */
public abstract class SlaveGenerator implements Generator 
{
   /**
    * setRoot must be called before getSettings or getValue, because both reach through root.
    */
   protected Generator root;
   
   public void setRoot(Generator root) 
   {
      this.root = root;
   }
   
   public Settings getSettings()
   {
      return root.getSettings();
   }
   
   /**
    * By default there is no state to clear between runs.
    */
   public void reset() {}
   
   /*
    * A utility method for determining whether trivial tests should be executed.
    */
   protected boolean skipTrivialTests()
   {
      return !getSettings().hasTrivialTests();
   }
}
