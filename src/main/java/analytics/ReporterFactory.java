/*
 * create is the only way to build one; get returns whatever provideMetrics makes, and a null from
 * it throws NullPointerException through Dagger's Preconditions.
 */
package analytics;

import analytics.AnalyticsModule;
import metrics.Metrics;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the Metrics from AnalyticsModule.provideMetrics; each get() calls the module again.
 */
public final class ReporterFactory implements Provider<Metrics> {
  private final AnalyticsModule module;

  private ReporterFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public Metrics get() {
    return Preconditions.checkNotNullFromProvides(module.provideMetrics());
  }

  public static ReporterFactory create(AnalyticsModule module) {
    return new ReporterFactory(module);
  }
}
