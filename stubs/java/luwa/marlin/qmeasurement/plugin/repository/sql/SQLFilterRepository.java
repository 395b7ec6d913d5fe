// Stand-in for the measurement tool's SQL repository: filter groups from the table qm_filtergruppe
// of stubs/qmeasurement.sql.
package luwa.marlin.qmeasurement.plugin.repository.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import luwa.marlin.qmeasurement.domain.filter.Bedingungen;
import luwa.marlin.qmeasurement.domain.filter.Filtergruppe;
import luwa.marlin.qmeasurement.domain.repository.FilterRepository;

public class SQLFilterRepository implements FilterRepository {
    private final Connection connection;

    public SQLFilterRepository(Connection connection) {
        this.connection = connection;
    }

    @Override
    public List<Filtergruppe> filtergruppen() throws SQLException {
        try (PreparedStatement query = connection.prepareStatement("select * from qm_filtergruppe order by id asc");
             ResultSet rs = query.executeQuery()) {
            List<Filtergruppe> result = new ArrayList<>();
            while (rs.next()) {
                Bedingungen bedingungen = new Bedingungen(
                        List.of((Integer[]) rs.getArray("pruefstatus_ids").getArray()),
                        Bedingungen.Verknüpfung.valueOf(rs.getString("verknuepfung").toUpperCase()),
                        List.of((Integer[]) rs.getArray("qualitaet_ids").getArray()));
                result.add(new Filtergruppe(rs.getInt("id"), rs.getString("name"), rs.getString("farbe"), bedingungen,
                        rs.getString("beschreibung")));
            }
            return result;
        }
    }
}
