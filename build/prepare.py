#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Copies src/main/java into target/app-src, less the files that README.md lists under
   "Left out of the build"; both compilers read target/app-src.
2. Unpacks each AAR that maven-dependency-plugin copied to target/aar/{main,test}: classes.jar and
   libs/*.jar into target/classes (test AARs into target/test-classes), res/ rewritten for Debian's aapt.
3. Runs aapt once over the app's res and every AAR's res: R.java of the app (and of its extra packages),
   target/resources.ap_ for Robolectric, and the merged R.txt from which each library's R.java is written.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXTRA_PACKAGES = 'com.pelsatro.sll:app'


def left_out():
    """Paths (relative to src/main/java) named in README.md's left-out list: lines "- `path`: reason"."""
    out, inside = set(), False
    with open(os.path.join(ROOT, 'README.md'), encoding='utf-8') as f:
        for line in f:
            if line.startswith('## '):
                inside = line.strip().lower().startswith('## left out of the build')
            elif inside:
                m = re.match(r'- `([^`]+)`', line)
                if m:
                    out.add(m.group(1))
    return out


def copy_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dst = os.path.join(TARGET, 'app-src')
    shutil.rmtree(dst, ignore_errors=True)
    # Classes of sources that are gone or left out would otherwise still resolve from the output folders.
    for out in ('classes', 'test-classes'):
        shutil.rmtree(os.path.join(TARGET, out), ignore_errors=True)
    skip = left_out()
    copy_tests(skip)
    for d, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), src)
            if rel in skip or not name.endswith(('.java', '.kt')):
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(d, name), os.path.join(dst, rel))


def copy_tests(skip):
    """Copies src/test/java into target/test-src, less the tests of a class that is still left out (each named)."""
    src = os.path.join(ROOT, 'src', 'test', 'java')
    dst = os.path.join(TARGET, 'test-src')
    shutil.rmtree(dst, ignore_errors=True)
    out = {os.path.splitext(p)[0].replace('/', '.') for p in skip}
    for d, _, files in os.walk(src):
        for name in files:
            path = os.path.join(d, name)
            rel = os.path.relpath(path, src)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            pkg = re.search(r'^package ([\w.]+)', text, re.M)
            names = set(re.findall(r'^import ([\w.]+)', text, re.M))
            if pkg:
                names |= {pkg.group(1) + '.' + w for w in re.findall(r'\b([A-Z]\w*)\b', text)}
            waiting = sorted(names & out)
            if waiting:
                print('test %s waits for %s (left out)' % (rel, ', '.join(waiting)))
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(path, os.path.join(dst, rel))


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    if macros:
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        text = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def rewrite_res(src, dst):
    for folder in os.listdir(src):
        m = re.search(r'-v(\d+)(-|$)', folder)
        if m and int(m.group(1)) >= 30:
            continue
        for d, _, files in os.walk(os.path.join(src, folder)):
            for name in files:
                s = os.path.join(d, name)
                t = os.path.join(dst, os.path.relpath(s, src))
                os.makedirs(os.path.dirname(t), exist_ok=True)
                if not name.endswith('.xml'):
                    shutil.copyfile(s, t)
                    continue
                with open(s, encoding='utf-8') as f:
                    text = f.read()
                if folder.startswith('values'):
                    text = rewrite_values(text)
                else:
                    text = re.sub(r'@id/', '@+id/', text)
                text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
                with open(t, 'w', encoding='utf-8') as f:
                    f.write(text)


def unpack_aars(kind, classes_dir):
    """Returns [(package, R.txt text, rewritten res dir or None)] of the AARs of one kind."""
    folder = os.path.join(TARGET, 'aar', kind)
    libs = []
    if not os.path.isdir(folder):
        return libs
    os.makedirs(classes_dir, exist_ok=True)
    for aar in sorted(os.listdir(folder)):
        if not aar.endswith('.aar'):
            continue
        base = aar[:-4]
        with zipfile.ZipFile(os.path.join(folder, aar)) as z:
            names = z.namelist()
            jars = [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
            for j in jars:
                tmp = os.path.join(TARGET, 'aar', 'jars', base + '-' + j.replace('/', '_'))
                os.makedirs(os.path.dirname(tmp), exist_ok=True)
                with open(tmp, 'wb') as f:
                    f.write(z.read(j))
                with zipfile.ZipFile(tmp) as cj:
                    for n in cj.namelist():
                        if n.endswith('/') or n.startswith('META-INF/') and not (n.startswith('META-INF/services') or n.endswith('.kotlin_module')):
                            continue
                        p = os.path.join(classes_dir, n)
                        os.makedirs(os.path.dirname(p), exist_ok=True)
                        with open(p, 'wb') as f:
                            f.write(cj.read(n))
            manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
            pkg = re.search(r'package="([^"]+)"', manifest)
            rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
            res = None
            if any(n.startswith('res/') and not n.endswith('/') for n in names):
                raw = os.path.join(TARGET, 'aar', 'raw', base)
                shutil.rmtree(raw, ignore_errors=True)
                z.extractall(raw, [n for n in names if n.startswith('res/')])
                res = os.path.join(TARGET, 'aar', 'res', base)
                shutil.rmtree(res, ignore_errors=True)
                rewrite_res(os.path.join(raw, 'res'), res)
            if pkg:
                libs.append((pkg.group(1), rtxt, res))
    return libs


def parse_rtxt(text):
    out = {}
    for line in text.splitlines():
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line.strip())
        if m:
            out[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return out


def write_library_r(pkg, symbols, merged, rdir):
    by_type = {}
    for (typ, name) in symbols:
        if (typ, name) in merged:
            by_type.setdefault(typ, []).append((name,) + merged[(typ, name)])
    lines = ['package %s;' % pkg, '', 'public final class R {']
    for typ in sorted(by_type):
        lines.append('  public static final class %s {' % typ)
        for name, kind, value in sorted(by_type[typ]):
            if kind == 'int[]':
                lines.append('    public static final int[] %s = %s;' % (name, value))
            else:
                lines.append('    public static final int %s = %s;' % (name, value))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(rdir, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    copy_sources()
    libs = unpack_aars('main', os.path.join(TARGET, 'classes'))
    unpack_aars('test', os.path.join(TARGET, 'test-classes'))
    rdir = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    rtxt_dir = os.path.join(TARGET, 'r-txt')
    os.makedirs(rtxt_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for _, _, res in libs:
        if res:
            cmd += ['-S', res]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--extra-packages', EXTRA_PACKAGES, '-J', rdir, '--output-text-symbols', rtxt_dir,
            '-F', os.path.join(TARGET, 'resources.ap_')]
    done = subprocess.run(cmd)
    if done.returncode:
        sys.exit(done.returncode)
    with open(os.path.join(rtxt_dir, 'R.txt'), encoding='utf-8') as f:
        merged = parse_rtxt(f.read())
    own = {'com.dralera.client'} | set(EXTRA_PACKAGES.split(':'))
    packages = {}
    for pkg, rtxt, _ in libs:
        if pkg not in own:
            packages.setdefault(pkg, {}).update(parse_rtxt(rtxt))
    for pkg, symbols in packages.items():
        write_library_r(pkg, symbols, merged, rdir)


if __name__ == '__main__':
    main()
