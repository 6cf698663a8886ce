package uk.ac.lanmevex.catwalk.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import uk.ac.lanmevex.catwalk.out.AlgebraReport;
import uk.ac.lanmevex.catwalk.out.CycleFooter;
import uk.ac.lanmevex.catwalk.out.CycleHeader;
import uk.ac.lanmevex.catwalk.out.HistogramReport;
import uk.ac.lanmevex.catwalk.out.PartitionReport;
import uk.ac.lanmevex.catwalk.out.ProtocolReport;
import uk.ac.lanmevex.catwalk.out.ReportListener;
import uk.ac.lanmevex.catwalk.out.SummaryReport;
import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * Keeps the reports that a walk publishes, so a test can read them back.
 */
public class Recorder implements ReportListener {

	/** The partitions published, in order. */
	public List<TestPartition> partitions = new ArrayList<>();
	/** The cycle footers published, in order. */
	public List<CycleFooter> footers = new ArrayList<>();
	/** The algebra published, if any. */
	public Algebra algebra;
	/** The histogram published, if any. */
	public Histogram histogram;
	/** The summary published, if any. */
	public SummaryReport summary;

	/**
	 * Runs a walk with this recorder as the report listener.
	 * @param setup sets the settings of a fresh walker.
	 * @return this recorder.
	 */
	public static Recorder walk(Consumer<Settings> setup) {
		Recorder recorder = new Recorder();
		CatWalker walker = new CatWalker();
		walker.getChannels().setReportListener(recorder);
		walker.getSettings().setTestClassDirectory(new File(ConsoleRun.CLASSES));
		setup.accept(walker.getSettings());
		walker.execute();
		return recorder;
	}

	/**
	 * @return the sequences published in the partitions of one cycle.
	 */
	public List<TestSequence> cycle(int index) {
		List<TestSequence> sequences = new ArrayList<>();
		for (TestPartition partition : partitions)
			if (partition.getCycleIndex() == index)
				sequences.addAll(partition.getTestSequences());
		return sequences;
	}

	@Override
	public Answer handleProtocol(ProtocolReport protocol) {
		return Answer.OK;
	}

	@Override
	public Answer handleAlgebra(AlgebraReport report) {
		algebra = report.getAlgebra();
		return Answer.OK;
	}

	@Override
	public Answer handlePartition(PartitionReport report) {
		partitions.add(report.getPartition());
		return Answer.OK;
	}

	@Override
	public Answer handleHeader(CycleHeader header) {
		return Answer.OK;
	}

	@Override
	public Answer handleFooter(CycleFooter footer) {
		footers.add(footer);
		return Answer.OK;
	}

	@Override
	public Answer handleHistogram(HistogramReport report) {
		histogram = report.getHistogram();
		return Answer.OK;
	}

	@Override
	public Answer handleSummary(SummaryReport report) {
		summary = report;
		return Answer.OK;
	}
}
