#!/usr/bin/env python3
"""Android side of the Maven build (generate-sources), run as: tools/android.py TARGET_DIR [PACKAGE ...]

1. Unpacks each AAR that `dependency:list` wrote to TARGET/aars.txt: classes.jar and libs/*.jar go into
   TARGET/classes (test scope: TARGET/test-classes), res/ and R.txt into TARGET/aar/.
2. Copies the libraries' res/ through filters that Debian's aapt (Android 10) accepts, logging what is dropped.
3. Runs one `aapt package` over src/main/res and the libraries' res/, giving TARGET/resources.ap_, the app's
   R.java and R.txt (and the same R for each PACKAGE of the project's own parts that has its own R);
   writes an R.java for each library package with the ids of that one table.
4. Writes com/android/tools/test_config.properties for Robolectric into TARGET/test-classes.
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
EXTRA_PACKAGES = sys.argv[2:]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src/main/res')
APP_ASSETS = os.path.join(ROOT, 'src/main/assets')
MAX_API = 29
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'


def log(msg):
    print('[android.py] ' + msg)


def read_aars():
    aars = []
    for line in open(os.path.join(TARGET, 'aars.txt'), encoding='utf-8'):
        m = re.search(r'([\w.\-]+):([\w.\-]+):aar:([\w.\-]+):(\w+):(/\S+\.aar)', line)
        if m:
            aars.append((m.group(1), m.group(2), m.group(3), m.group(4), m.group(5)))
    return sorted(aars)


def package_of(manifest_text):
    m = re.search(r'<manifest[^>]*?\spackage="([^"]+)"', manifest_text, re.S)
    return m.group(1) if m else None


def unpack(aars):
    """Unpacks classes and resources once per AAR set (a stamp keeps the work of an earlier build)."""
    digest = hashlib.sha1('\n'.join(a[4] for a in aars).encode()).hexdigest()
    stamp = os.path.join(TARGET, 'aar', 'unpacked.stamp')
    libs = []
    fresh = not (os.path.exists(stamp) and open(stamp).read() == digest)
    if fresh:
        shutil.rmtree(os.path.join(TARGET, 'aar'), ignore_errors=True)
    for group, artifact, version, scope, path in aars:
        name = '%s_%s' % (group, artifact)
        out = os.path.join(TARGET, 'aar', name)
        classes = os.path.join(TARGET, 'test-classes' if scope == 'test' else 'classes')
        with zipfile.ZipFile(path) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
            if fresh:
                os.makedirs(out, exist_ok=True)
                for n in names:
                    if n.startswith('res/') or n in ('R.txt', 'AndroidManifest.xml') or n.startswith('assets/'):
                        if not n.endswith('/'):
                            z.extract(n, out)
                    elif n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                        jar = z.extract(n, out)
                        with zipfile.ZipFile(jar) as cj:
                            for e in cj.namelist():
                                if e.endswith('.class') or (not e.endswith('/') and not e.startswith('META-INF/')):
                                    cj.extract(e, classes)
                                elif e.startswith('META-INF/') and e.endswith('.kotlin_module'):
                                    cj.extract(e, classes)
        libs.append({'name': name, 'dir': out, 'package': package_of(manifest), 'scope': scope,
                     'manifest': manifest})
    if fresh:
        open(stamp, 'w').write(digest)
        log('unpacked %d AARs' % len(aars))
    return libs


# ---- resource filters for aapt 10 -------------------------------------------------------------

def framework_names():
    """Public attr/color/style/dimen names that framework-res.apk knows."""
    cache = os.path.join(TARGET, 'aar', 'framework-names.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/\w+)', out)))
        open(cache, 'w').write('\n'.join(names))
    return set(open(cache).read().split())


def folder_api(folder):
    m = re.search(r'-v(\d+)(?:$|-)', folder)
    return int(m.group(1)) if m else 0


def filter_values(text, known, dropped, where):
    # aapt2-only <macro name="x">value</macro>: dropped here, inlined wherever @macro/x is used
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    # <id name="x"/> → <item type="id" name="x"/>
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    # percentages in dimens: aapt 10 takes them as fractions only
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="fraction" format="fraction">\2</item>', text)
    # format= on framework attrs in declare-styleable
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:\w+")', r'<attr \1', text)
    text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', text)

    def unknown_ref(s):
        for kind, n in re.findall(r'[@?]android:(?:(attr|color|style|dimen|drawable|string|integer|bool)/)?(\w+)', s):
            if (kind or 'attr') + '/' + n not in known:
                return kind + '/' + n
        for n in re.findall(r'name="android:(\w+)"', s):
            if 'attr/' + n not in known:
                return 'attr/' + n
        return None

    def drop_items(m):
        bad = unknown_ref(m.group(0))
        if bad:
            dropped.append('%s: item referring to android:%s' % (where, bad))
            return ''
        return m.group(0)
    text = re.sub(r'<item\b[^>]*?(?:/>|>.*?</item>)', drop_items, text, flags=re.S)
    text = re.sub(r'<attr name="android:\w+"\s*/>', drop_items, text)
    return text


def inline_macros(text):
    text = re.sub(r'@dimen/(\w+)', lambda m: '@fraction/' + m.group(1) if m.group(1) in FRACTIONS else m.group(0), text)
    return re.sub(r'@macro/(\w+)', lambda m: MACROS.get(m.group(1), m.group(0)), text)


def filter_xml(text, known, dropped, where):
    text = re.sub(r'@id/', '@+id/', text)

    def drop_attr(m):
        if 'attr/' + m.group(1) not in known:
            dropped.append('%s: attribute android:%s' % (where, m.group(1)))
            return ''
        return m.group(0)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', drop_attr, text)

    def drop_ref(m):
        kind, n = m.group(2), m.group(3)
        if (kind or 'attr') + '/' + n not in known:
            dropped.append('%s: reference to android:%s' % (where, n))
            return m.group(1) + '""'
        return m.group(0)
    text = re.sub(r'(=)"[@?]android:(?:(attr|color|style|dimen|drawable)/)?(\w+)"', drop_ref, text)
    return text


MACROS = {}
FRACTIONS = set()  # dimens given in percent: aapt 10 takes them as fractions only


def collect_macros(libs):
    for lib in libs:
        values = os.path.join(lib['dir'], 'res', 'values')
        if os.path.isdir(values):
            for f in os.listdir(values):
                if f.endswith('.xml'):
                    text = open(os.path.join(values, f), encoding='utf-8').read()
                    MACROS.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
                    FRACTIONS.update(re.findall(r'<dimen name="([^"]+)">[\d.]+%</dimen>', text))
    for _ in range(5):  # macros that name other macros
        for k, v in MACROS.items():
            MACROS[k] = inline_macros(v)


def filtered_res(lib, known, dropped):
    src = os.path.join(lib['dir'], 'res')
    if not os.path.isdir(src):
        return None
    dst = os.path.join(TARGET, 'aar', 'filtered', lib['name'], 'res')
    if os.path.isdir(dst):
        return dst
    for folder in sorted(os.listdir(src)):
        if folder_api(folder) > MAX_API:
            dropped.append('%s: folder %s' % (lib['name'], folder))
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            if f.endswith('.xml'):
                text = inline_macros(open(s, encoding='utf-8').read())
                where = '%s/%s/%s' % (lib['name'], folder, f)
                if folder.startswith('values'):
                    text = filter_values(text, known, dropped, where)
                else:
                    text = filter_xml(text, known, dropped, where)
                open(d, 'w', encoding='utf-8').write(text)
            else:
                shutil.copyfile(s, d)
    return dst


# ---- R classes ----------------------------------------------------------------------------------

def parse_rtxt(path):
    entries = {}
    for line in open(path, encoding='utf-8'):
        parts = line.strip().split(' ', 3)
        if len(parts) == 4:
            entries[(parts[1], parts[2])] = (parts[0], parts[3])
    return entries


def write_r(package, symbols, table, out_root):
    by_type = {}
    for (rtype, name) in symbols:
        if (rtype, name) in table:
            by_type.setdefault(rtype, []).append((name,) + table[(rtype, name)])
    lines = ['/* Generated by tools/android.py from the merged resource table. */', 'package %s;' % package, '',
             'public final class R {']
    for rtype in sorted(by_type):
        lines.append('  public static final class %s {' % rtype)
        for name, jtype, value in sorted(by_type[rtype]):
            lines.append('    public static %s %s = %s;' % (jtype, name, value))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(out_root, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')


def styleable_symbols(table, rtxt):
    return [k for k in rtxt if k in table]


def merged_manifest(libs):
    """The app's manifest plus the components that test-scope libraries declare (for Robolectric)."""
    text = open(APP_MANIFEST, encoding='utf-8').read()
    extra = []
    for lib in libs:
        if lib['scope'] != 'test':
            continue
        m = re.search(r'<application[^>]*?>(.*)</application>', lib['manifest'], re.S)
        if m:
            extra.append(m.group(1))
    if extra:
        add = '\n'.join(extra)
        if re.search(r'<application[^>]*/>', text):
            text = re.sub(r'<application([^>]*)/>', lambda m: '<application%s>%s</application>' % (m.group(1), add), text)
        else:
            text = text.replace('</application>', add + '</application>')
    path = os.path.join(TARGET, 'AndroidManifest-merged.xml')
    open(path, 'w', encoding='utf-8').write(text)
    return path


def main():
    aars = read_aars()
    libs = unpack(aars)
    known = framework_names()
    dropped = []
    collect_macros(libs)
    res_dirs = [APP_RES] + [d for d in (filtered_res(lib, known, dropped) for lib in libs) if d]
    if dropped:
        open(os.path.join(TARGET, 'aar', 'dropped.log'), 'a').write('\n'.join(dropped) + '\n')
        log('dropped %d library resource parts that aapt 10 cannot link (target/aar/dropped.log)' % len(dropped))
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-I', FRAMEWORK,
           '-M', APP_MANIFEST, '-F', os.path.join(TARGET, 'resources.ap_'), '-J', gen,
           '--output-text-symbols', TARGET]
    if EXTRA_PACKAGES:
        cmd += ['--extra-packages', ':'.join(EXTRA_PACKAGES)]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(APP_ASSETS):
        cmd += ['-A', APP_ASSETS]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    table = parse_rtxt(os.path.join(TARGET, 'R.txt'))
    own = {os.path.relpath(os.path.dirname(p), os.path.join(ROOT, 'src/main/java')).replace(os.sep, '.')
           for p in [os.path.join(dp, f) for dp, _, fs in os.walk(os.path.join(ROOT, 'src/main/java')) for f in fs
                     if f == 'R.java']}
    done = {'cc.dotdot.ddpay'} | set(EXTRA_PACKAGES)
    for lib in libs:
        pkg = lib['package']
        rtxt = os.path.join(lib['dir'], 'R.txt')
        if not pkg or pkg in own or pkg in done or not os.path.exists(rtxt):
            continue
        done.add(pkg)
        write_r(pkg, styleable_symbols(table, parse_rtxt(rtxt)), table, gen)
    log('wrote R for %d packages' % len(done))
    props = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    open(props, 'w').write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=cc.dotdot.ddpay\n'
                           % (merged_manifest(libs), os.path.join(TARGET, 'resources.ap_')))


if __name__ == '__main__':
    main()
