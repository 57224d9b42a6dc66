#!/usr/bin/env python3
# Writes the sample data of the weather maps for the stand-in server and the plain
# assets those screens open. Sample data, made up for the tests; no real weather data.
#   stubs/data/animation/overview_{eur,ger}.json and their layer zips (current tab: radar,
#     lightning, the three satellite kinds, station values)
#   stubs/data/wawfor/overview.json and its layer zips (forecast tab: the layers of each product)
#   src/main/assets/shader_scales/**.png, laender_*triangulated.json
# Each layer zip holds a few frames: <time>.png (a plain image) and <time>.json (its bounds); the
# station values' zip holds <time>_<type>.json ({station: {"value": text}}) for each station type.
import json, os, struct, zipfile, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
NOTE = "Beispieldaten des Testservers, für Tests geschrieben; keine echten Wetterdaten."
H = 3600 * 1000
NOW = 1748779200000          # 2025-06-01 12:00 UTC
RUN = NOW - 6 * H            # the 06 UTC forecast run
DAY0 = 1748736000000         # 2025-06-01 00:00 UTC


def png(w, h, pixel):
    raw = b''.join(b'\x00' + b''.join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def blob(color, shift):
    """A plain disc of one colour, moved a little from frame to frame."""
    r, g, b = color
    def pixel(x, y):
        dx, dy = x - 12 - shift, y - 9
        return (r, g, b, 200) if dx * dx + dy * dy < 36 else (0, 0, 0, 0)
    return png(32, 24, pixel)


def write(path, data):
    path = os.path.join(ROOT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def write_zip(path, entries):
    full = os.path.join(ROOT, 'stubs/data', path)
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with zipfile.ZipFile(full, 'w', zipfile.ZIP_DEFLATED) as z:
        for name, data in [('README.txt', NOTE + '\n')] + entries:
            z.writestr(zipfile.ZipInfo(name, (2025, 6, 1, 0, 0, 0)), data)


def layer_zip(path, times, color, bounds):
    write_zip(path, [entry for i, t in enumerate(times)
                     for entry in (('%d.png' % t, blob(color, i * 2)), ('%d.json' % t, json.dumps(bounds)))])


def station_zip(path, times):
    write_zip(path, [('%d_%s.json' % (t, kind), json.dumps({s: dict(value=str(value + i + k))
                                                            for k, s in enumerate(('EDDF', 'EDDM', 'EDFE'))}))
                     for i, t in enumerate(times) for kind, value in STATION_VALUES.items()])


def overview(path, model):
    write('stubs/data/' + path, (json.dumps(dict(note=NOTE, **model), indent=1, ensure_ascii=False) + '\n').encode())


EUROPE = dict(lowerLatitude=35.0, lowerLongitude=-15.0, upperLatitude=63.0, upperLongitude=35.0)
GERMANY = dict(lowerLatitude=47.0, lowerLongitude=5.5, upperLatitude=55.5, upperLongitude=15.5)
RADAR, LIGHTNING = (0, 120, 255), (255, 200, 0)
SATELLITE = {'SAT_IR': (120, 120, 120), 'SAT_HRV': (220, 220, 220), 'SAT_RGB': (170, 190, 230)}
STATION_VALUES = {'ORTE_TEMPERATUR': 18, 'ORTE_DRUCK': 1015, 'ORTE_WIND': 12, 'ORTE_SICHT': 9000, 'ORTE_CEILING': 2500}
STEP = 15 * 60 * 1000

# current tab: radar, lightning, satellite and station values two hours measured, and one hour of
# radar forecast (no forecast of the others)
for area, bounds in (('eur', EUROPE), ('ger', GERMANY)):
    sections = []
    for k, (start, end) in enumerate(((NOW - 2 * H, NOW - H), (NOW - H, NOW), (NOW, NOW + H))):
        times = list(range(start, end + 1, STEP))
        files = {}
        radar = 'animation/%s/radar_%d.zip' % (area, k + 1)
        layer_zip(radar, times, RADAR, bounds)
        files['RADAR'] = dict(timeStep=STEP, file=radar)
        if end <= NOW:
            blitz = 'animation/%s/blitz_%d.zip' % (area, k + 1)
            layer_zip(blitz, times, LIGHTNING, bounds)
            files['BLITZ'] = dict(timeStep=STEP, file=blitz)
            for key, color in SATELLITE.items():
                sat = 'animation/%s/%s_%d.zip' % (area, key.lower(), k + 1)
                layer_zip(sat, times, color, bounds)
                files[key] = dict(timeStep=STEP, file=sat)
            orte = 'animation/%s/orte_%d.zip' % (area, k + 1)
            station_zip(orte, times)
            files['ORTE'] = dict(timeStep=STEP, file=orte)
        sections.append(dict(start=start, end=end, rangeId=0, files=files))
    overview('animation/overview_%s.json' % area, dict(
        type=area, now=NOW, run=NOW - STEP, radarForecastRun=NOW - STEP,
        firstPrecipitationForecast=NOW, lastPrecipitationMeasurement=NOW,
        firstCloudForecast=0, lastCloudMeasurement=NOW, latestSat=NOW - STEP, latestSatEnd=NOW,
        latestSatRgbEnd=NOW, latestSatIrEnd=NOW, latestSatHrvEnd=NOW,
        lastOrteMeasurement=NOW, lastOrteMeasurementEnd=NOW, firstOrteForecast=0,
        firstBlitzForecast=0, latestBlitze=NOW, latestBlitzeEnd=NOW,
        ranges=[dict(start=NOW - 2 * H, end=NOW + H, title='Radar und Blitze', millisecondsToPixel=0,
                     rangeTime='-2 h/+1 h')],
        data=sections, newVersion=False, mobile=True))

# forecast tab: the layers of every product (as nativecore.StubAnimationOverlayHandler's
# prognoseLayers names them) over six hours, and the three days of the daily product
FORECAST_LAYERS = (
    ('PROGNOSE_PRESSURE_AT_MSL', (60, 60, 60)), ('PROGNOSE_CLOUD_COVER_SURFACE_TOT', (150, 150, 150)),
    ('PROGNOSE_TEMP_2M', (230, 120, 40)), ('PROGNOSE_CLOUD_COVER_400_800_HPA', (170, 170, 170)),
    ('PROGNOSE_PRECIPITATION', (0, 90, 220)), ('PROGNOSE_WIND_10M', (120, 60, 160)),
    ('PROGNOSE_BOEN_10M', (160, 40, 160)), ('PROGNOSE_WIND_AT', (200, 180, 0)),
    ('PROGNOSE_GEOPOTENTIAL_H_AT', (90, 90, 90)), ('PROGNOSE_TEMP_AT', (220, 60, 60)),
    ('PROGNOSE_ICING_AT', (22, 1, 255)), ('PROGNOSE_ICING_COMPOSITE', (80, 40, 200)),
    ('PROGNOSE_TURBULENCE_AT', (99, 99, 99)), ('PROGNOSE_CB_HORIZONTAL_EXTENT', (255, 0, 0)),
    ('PROGNOSE_CB_HORIZONTAL_EXTENT_COMPOSITE', (200, 0, 60)), ('PROGNOSE_CLOUD_COVER_0_800_HPA', (190, 190, 190)),
    ('PROGNOSE_THERMIK_THERMIKHOEHE', (80, 91, 230)), ('PROGNOSE_THERMIK_MITTLERES_STEIGEN', (144, 80, 230)),
    ('PROGNOSE_THERMIK_PFD_H', (230, 151, 80)),
)
sections = []
for k, (start, end) in enumerate(((NOW, NOW + 3 * H), (NOW + 3 * H, NOW + 6 * H))):
    times = list(range(start, end + 1, H))
    files = {}
    for key, color in FORECAST_LAYERS:
        path = 'wawfor/%s_%d.zip' % (key.lower(), k + 1)
        layer_zip(path, times, color, EUROPE)
        files[key] = dict(timeStep=H, file=path)
    sections.append(dict(start=start, end=end, rangeId=0, files=files))
days = []
for i in range(3):
    path = 'wawfor/pfd_day_%d.zip' % (i + 1)
    layer_zip(path, [DAY0 + i * 24 * H], (200, 80, 0), GERMANY)
    days.append(dict(dayDate='2025-06-%02d' % (i + 1), file=path, timeStep=24 * H))
overview('wawfor/overview.json', dict(
    type='wawfor', now=NOW, run=RUN, firstPrecipitationForecast=NOW,
    dataEndTimestamps=dict(TURBULENCE_AT=NOW + 6 * H, ICING_COMPOSITE=NOW + 6 * H, ICING_AT=NOW + 6 * H),
    ranges=[dict(start=NOW, end=NOW + 6 * H, title='Prognose', millisecondsToPixel=0, rangeTime='+0 h/+6 h')],
    data=sections,
    potentialFlightDistanceDayData=dict(start=DAY0, end=DAY0 + 3 * 24 * H, rangeId=1, files=days),
    newVersion=True, mobile=True))

# assets: colour scales (a 64x1 strip from one colour to another) and country outlines
def scale(c0, c1):
    return png(64, 1, lambda x, y: tuple(int(c0[i] + (c1[i] - c0[i]) * x / 63) for i in range(3)) + (255,))

SCALES = {
    'precip_scale_17': ((255, 255, 255), (0, 0, 200)), 'sat_ir_scale': ((0, 0, 0), (255, 255, 255)),
    'cloud_coverage_graph_scale': ((255, 255, 255), (90, 90, 90)), 'icing_graph_scale': ((247, 181, 27), (22, 1, 255)),
    'orography_graph_scale': ((120, 90, 40), (230, 220, 180)), 'temp_scale_blurred_saturation': ((0, 0, 255), (255, 0, 0)),
    'turbulence_graph_at_scale': ((232, 232, 232), (99, 99, 99)),
    'prognose/precipitation_pattern': ((0, 120, 255), (0, 60, 160)), 'prognose/cloud_hpa_scale': ((255, 255, 255), (90, 90, 90)),
    'prognose/convection_scale': ((255, 191, 191), (255, 0, 0)), 'prognose/cloud_surface_scale': ((255, 255, 255), (90, 90, 90)),
    'prognose/temp_2m_scale': ((0, 0, 255), (255, 0, 0)), 'prognose/icing_scale': ((247, 181, 27), (22, 1, 255)),
    'prognose/icon_wind_scale': ((240, 255, 255), (153, 0, 153)), 'prognose/temp_at_scale': ((0, 0, 255), (255, 0, 0)),
    'prognose/turbulence_at_scale': ((232, 232, 232), (99, 99, 99)),
    'prognose/precipitation_pattern_forecast': ((0, 120, 255), (0, 60, 160)),
    'prognose/wawfor_precip_scale': ((255, 255, 255), (0, 0, 200)), 'prognose/jet_scale': ((255, 255, 0), (153, 0, 153)),
    'prognose/pfd_h_scale': ((230, 151, 80), (144, 80, 230)),
    'prognose/pfd_d_and_dry_convection_scale': ((230, 151, 80), (80, 91, 230)),
    'prognose/medium_climb_scale': ((230, 151, 80), (144, 80, 230)),
}
for name, (c0, c1) in SCALES.items():
    write('src/main/assets/shader_scales/%s.png' % name, scale(c0, c1))

# one triangle over Germany in map units (see app.util.MapProjection), as WarnregionTriangulation
def project(lon, lat):
    return int((lon + 15) * 360), int((63 - lat) * 540)
tri = [project(6.0, 47.5), project(15.0, 47.5), project(10.0, 55.0)]
region = dict(v=[c for p in tri for c in p], i=[0, 1, 2], r=2000, l=0,
              cX=sum(p[0] for p in tri) // 3, cY=sum(p[1] for p in tri) // 3)
for name in ('laender_triangulated', 'laender_large_triangulated'):
    write('src/main/assets/%s.json' % name, (json.dumps([region]) + '\n').encode())

# the weather symbols by ww code (0-99): a glyph of the weather fonts, its colour and font
codes = [dict(value=chr(0x41 + code % 26), font='AUTO',
              color=dict(r=200, g=0, b=0) if code >= 95 else dict(r=0, g=0, b=0)) for code in range(100)]
write('src/main/assets/weatherCodes.json', (json.dumps(codes) + '\n').encode())
