/*
 * Turns each kind of test report into text with a PrettyPrinter and posts that text to the
 * application frame. The protocol, algebra, footer, histogram and summary handlers print into the
 * visualiser, then pass its toString to addOutput under a title. When the report is flagged final,
 * they also call finishedTests. The header and partition handlers only print into the visualiser
 * and add no output. Every handler returns Answer.OK.
 */
package uk.ac.lanmevex.catwalk.tool;

import uk.ac.lanmevex.catwalk.out.AlgebraReport;
import uk.ac.lanmevex.catwalk.out.CycleFooter;
import uk.ac.lanmevex.catwalk.out.CycleHeader;
import uk.ac.lanmevex.catwalk.out.HistogramReport;
import uk.ac.lanmevex.catwalk.out.PartitionReport;
import uk.ac.lanmevex.catwalk.out.PrettyPrinter;
import uk.ac.lanmevex.catwalk.out.ProtocolReport;
import uk.ac.lanmevex.catwalk.out.ReportListener;
import uk.ac.lanmevex.catwalk.out.SummaryReport;
import uk.ac.lanmevex.catwalk.out.Visualiser;
import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * The class for outputting application-specific reports to the graphical interface.
 * 
 */
public class ReportPublisher implements ReportListener {
	
  private CatWalkFrame topFrame; // the top-level frame of this application
  /**
   * One visualiser, built from the frame's settings, is shared by all handlers, so every report is
   * formatted through the same instance.
   */
  private Visualiser visualiser;
  
  /**
   * Creates a new {@code ReportPublisher} for visualising application reports encountered
   * during runtime.
   * @param frame the top-level frame for the application.
   */
  public ReportPublisher(CatWalkFrame frame) {
    topFrame = frame;
    visualiser = new PrettyPrinter(topFrame.getSettings());
  }
  
  @Override
  public Answer handleProtocol(ProtocolReport report) {
    visualiser.printProtocol(report.getProtocol());
    String title = "Protocol Analysis";
    String content = visualiser.toString();
    topFrame.addOutput(title, content);
    if (report.isFinalReport()) {
      topFrame.finishedTests();
    }
    return Answer.OK;
  }

  @Override
  public Answer handleAlgebra(AlgebraReport report) {
    visualiser.printAlgebra(report.getAlgebra());
    String title = "Algebraic Analysis";
    String content = visualiser.toString();
    topFrame.addOutput(title, content);
    if (report.isFinalReport()) {
      topFrame.finishedTests();
    }
    return Answer.OK;
  }

  @Override
  public Answer handlePartition(PartitionReport report) {
    // Unlike the publishing handlers, this makes no addOutput call and does no final-report check.
    visualiser.printPartition(report.getPartition());
    return Answer.OK;
  }

  @Override
  public Answer handleHeader(CycleHeader report) {
    visualiser.printHeader(report);
    return Answer.OK;
  }

  @Override
  public Answer handleFooter(CycleFooter report) {
    visualiser.printFooter(report);
    // Titles each cycle's output by its index; for example, index 3 gives "Test Cycle #3".
    String title = new StringBuilder("Test Cycle #").append(report.getCycleIndex()).toString();
    String content = visualiser.toString();
    topFrame.addOutput(title, content);
    // finishedTests runs after addOutput, so the last report's text is posted before the frame is
    // told the run is over.
    if (report.isFinalReport()) {
      topFrame.finishedTests();
    }
    return Answer.OK;
  }

  @Override
  public Answer handleHistogram(HistogramReport report) {
    visualiser.printHistogram(report.getHistogram());
    String title = "Histogram Analysis";
    String content = visualiser.toString();
    topFrame.addOutput(title, content);
    if (report.isFinalReport()) {
      topFrame.finishedTests();
    }
    return Answer.OK;
  }

  @Override
  public Answer handleSummary(SummaryReport report) {
    visualiser.printSummary(report);
    String title = "Test Summary";
    String content = visualiser.toString();
    topFrame.addOutput(title, content);
    if (report.isFinalReport()) {
      topFrame.finishedTests();
    }
    return Answer.OK;
  }
}
