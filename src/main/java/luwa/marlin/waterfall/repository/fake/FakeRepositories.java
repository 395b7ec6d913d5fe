/*
 * Implements the repository bundle entirely with fakes and opens no connection. Each accessor
 * builds a fresh fake on every call, so two calls return distinct instances.
 */
package luwa.marlin.waterfall.repository.fake;

import luwa.marlin.qmeasurement.domain.repository.FilterRepository;
import luwa.marlin.qmeasurement.plugin.repository.fake.FakeFilterRepository;
import luwa.marlin.waterfall.repository.AbflusskurvenRepository;
import luwa.marlin.waterfall.repository.AbflussmessungenRepository;
import luwa.marlin.waterfall.repository.KorrekturwertRepository;
import luwa.marlin.waterfall.repository.KurvengueltigkeitAktualisierungenRepository;
import luwa.marlin.waterfall.repository.KurvengueltigkeitenRepository;
import luwa.marlin.waterfall.repository.MessstellenRepository;
import luwa.marlin.waterfall.repository.Repositories;

public class FakeRepositories implements Repositories {

    @Override
    public AbflusskurvenRepository abflusskurvenRepository() {
        // FakeAbflusskurvenRepository keeps only static data, so every fresh instance shares the
        // same curve names and costs little to create.
        return new FakeAbflusskurvenRepository();
    }

    @Override
    public KurvengueltigkeitenRepository kurvengültigkeitenRepository() {
        return new FakeKurvengueltigkeitenRepository();
    }

    @Override
    public MessstellenRepository messstellenRepository() {
        return new FakeMessstellenRepository();
    }

    @Override
    public AbflussmessungenRepository abflussmessungenRepository() {
        return new FakeAbflussmessungenRepository();
    }

    @Override
    public KurvengueltigkeitAktualisierungenRepository kurvengültigkeitAktualisierungenRepository() {
        return new FakeKurvengueltigkeitAktualisierungenRepository();
    }

    @Override
    public FilterRepository filterRepository() {
        // The filter fake comes from the qmeasurement plugin package rather than this one.
        return new FakeFilterRepository();
    }

    @Override
    public KorrekturwertRepository korrekturwertRepository() {
        return new FakeKorrekturwertRepository();
    }
    
    /**
     * Nothing is opened, so close does nothing. It declares no exception, so callers holding this
     * class by its own type can close it without a catch.
     */
    @Override
    public void close() {}

}
