-- Airport database that FwMetadataManager copies from the asset flugwetter_metadata.sqlite and
-- checks with "select * from t_airports"; the stand-in for the native FwMetadataDatabase
-- (stubs/native/nativecore/SqliteMetadataDatabase.java) reads the same table.
-- The build turns this text into the asset with Python's sqlite3 module.
-- id is the airport id the app stores (favourites, routes as ids joined by commas, settings);
-- iata is '' where the field has none. Coordinates in degrees (WGS84), rounded to 4 places.

CREATE TABLE t_airports (
    id        TEXT PRIMARY KEY NOT NULL,
    icao      TEXT NOT NULL,
    iata      TEXT NOT NULL DEFAULT '',
    name      TEXT NOT NULL,
    latitude  REAL NOT NULL,
    longitude REAL NOT NULL
);

INSERT INTO t_airports (id, icao, iata, name, latitude, longitude) VALUES
    ('EDDF', 'EDDF', 'FRA', 'Frankfurt/Main',      50.0333,  8.5706),
    ('EDDM', 'EDDM', 'MUC', 'München',             48.3538, 11.7861),
    ('EDDH', 'EDDH', 'HAM', 'Hamburg',             53.6304,  9.9882),
    ('EDDB', 'EDDB', 'BER', 'Berlin Brandenburg',  52.3667, 13.5033),
    ('EDDK', 'EDDK', 'CGN', 'Köln/Bonn',           50.8659,  7.1427),
    ('EDDS', 'EDDS', 'STR', 'Stuttgart',           48.6899,  9.2220),
    ('EDDL', 'EDDL', 'DUS', 'Düsseldorf',          51.2895,  6.7668),
    ('EDDN', 'EDDN', 'NUE', 'Nürnberg',            49.4987, 11.0669),
    ('EDDP', 'EDDP', 'LEJ', 'Leipzig/Halle',       51.4324, 12.2416),
    ('EDDW', 'EDDW', 'BRE', 'Bremen',              53.0475,  8.7867),
    ('EDDV', 'EDDV', 'HAJ', 'Hannover',            52.4611,  9.6851),
    ('EDFE', 'EDFE', '',    'Frankfurt-Egelsbach', 49.9608,  8.6436),
    ('EDMO', 'EDMO', 'OBF', 'Oberpfaffenhofen',    48.0814, 11.2831),
    ('EDNY', 'EDNY', 'FDH', 'Friedrichshafen',     47.6713,  9.5115),
    ('EDTF', 'EDTF', '',    'Freiburg',            48.0228,  7.8325);
