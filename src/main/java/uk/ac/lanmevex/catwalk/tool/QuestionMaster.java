package uk.ac.lanmevex.catwalk.tool;

import javax.swing.JOptionPane;

import uk.ac.lanmevex.catwalk.out.Confirmation;
import uk.ac.lanmevex.catwalk.out.Failure;
import uk.ac.lanmevex.catwalk.out.Notification;
import uk.ac.lanmevex.catwalk.out.QueryPrinter;
import uk.ac.lanmevex.catwalk.out.QuestionListener;
import uk.ac.lanmevex.catwalk.out.Visualiser;
import uk.ac.lanmevex.catwalk.out.Warning;
import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * The class for interacting with the user when asking questions or making notifications.
 * 
 * <p>There are a number of different types of questions or notifications the user can be asked, depending on the
 * situation.  These are listed below.  Note that to quit the application the {@code Answer.QUIT } option must be
 * selected.
 * <ul>
 * <li>{@link Confirmation}: request input from users; allowed actions are {@code YES, NO, and QUIT}.</li>
 * <li>{@link Notification}: simple notice without input; allowed action is {@code OK}.</li>
 * <li>{@link Warning}: issues a warning without input; allowed action is {@code OK}.</li>
 * <li>{@link Failure}: reports a failure; allowed action is {@code OK}.</li>
 * </ul>
 * Note that some {@code Questions} may allow different types of response, depending on the content.  If in doubt the {@code Answer.QUIT } option
 * should be interpreted as an intention to terminate the current Walker process and return to the previous state of the
 * application.
 * 
 */
public class QuestionMaster implements QuestionListener {

  /**
   * Parent for every dialog. Also told when the tests have finished.
   */
  private CatWalkFrame topFrame; // the top-level frame of this application
  private Visualiser visualiser;
  
  /**
   * Creates a new {@code QuestionMaster} for visualising queries and notifications encountered during runtime.
   * @param frame the top-level frame for the application.
   */
  public QuestionMaster(CatWalkFrame frame) {
    topFrame = frame;
    // Confirmations are shown as printed test sequences, formatted by a QueryPrinter built from
    // the settings.
    visualiser = new QueryPrinter(topFrame.getSettings());
  }
	
  @Override
  public Answer handleConfirmation(Confirmation question) {
    visualiser.printSequence(question.getTestSequence());
    String content = visualiser.toString();
    String title = "CatWalk Query"; 
    int option = JOptionPane.YES_NO_CANCEL_OPTION;
    int message = JOptionPane.QUESTION_MESSAGE;
    // Blocks until the user answers or closes the dialog.
    int response = JOptionPane.showConfirmDialog(topFrame, content, title, option, message);
    
    switch (response) {
      case JOptionPane.YES_OPTION: 
        return Answer.YES;
      case JOptionPane.NO_OPTION: 
        return Answer.NO;
      // Cancel and any other result, such as closing the dialog, both give QUIT. The caller treats
      // QUIT as ending the current Walker process.
      case JOptionPane.CANCEL_OPTION: 
        return Answer.QUIT;
      default: 
        return Answer.QUIT;
    }
  }

  @Override
  public Answer handleNotification(Notification notice) {
    String content = notice.getMessageString();
    String title = "CatWalk Notice";
    int message = JOptionPane.INFORMATION_MESSAGE;
    JOptionPane.showMessageDialog(topFrame, content, title, message);
    // Notices give the user no choice, so the answer is always OK.
    return Answer.OK;
  }

  @Override
  public Answer handleWarning(Warning warning) {
    String content = warning.getMessageString();
    String title = "CatWalk Warning";
    int message = JOptionPane.WARNING_MESSAGE;
    JOptionPane.showMessageDialog(topFrame, content, title, message);
    // A final warning ends the test run. This happens only after the user has dismissed the
    // message.
    if (warning.isFinalQuestion()) {
      topFrame.finishedTests();
    }
    return Answer.OK;
  }

  @Override
  public Answer handleFailure(Failure failure) {
    String content = failure.getMessageString();
    String title = "CatWalk Error";
    int message = JOptionPane.ERROR_MESSAGE;
    JOptionPane.showMessageDialog(topFrame, content, title, message);
    // A final failure ends the test run. This happens only after the user has dismissed the
    // message.
    if (failure.isFinalQuestion()) {
      topFrame.finishedTests();
    }
    return Answer.OK;
  }
}
