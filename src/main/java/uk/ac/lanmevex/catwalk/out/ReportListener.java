/*
 * publish unpacks the report and calls its accept with this listener. Each report subclass then
 * invokes its own handle method, so listeners never test report types themselves.
 */
package uk.ac.lanmevex.catwalk.out;

import java.util.EventListener;

import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * Responds to diagnostic reporting events while tests are executed.
 */

public interface ReportListener
extends EventListener {
	
	public default Answer publish(ReportEvent event) {
		Report report = event.getReport();
		return report.accept(this);
	}
	
	public Answer handleProtocol(ProtocolReport protocol);
	
	public Answer handleAlgebra(AlgebraReport algebra);
	
	public Answer handlePartition(PartitionReport partition);
	
	public Answer handleHeader(CycleHeader header);
	
	public Answer handleFooter(CycleFooter footer);
	
	public Answer handleHistogram(HistogramReport histogram);
	
	public Answer handleSummary(SummaryReport summary);
	
}
